/*
 * Suppresses the floating text menus of an EditText. The same callback is installed for both
 * selection and insertion, and it refuses to create an action mode. Long clicks are also turned
 * off.
 */
package com.obvevo.common_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/**
 * An EditText that never shows the text-selection or insertion menu (copy, paste, select all):
 * both action modes refuse to start.
 */
class NullMenuEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private val noMenu = object : ActionMode.Callback {
        // Returning false cancels the action mode before any menu appears.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    init {
        customSelectionActionModeCallback = noMenu
        customInsertionActionModeCallback = noMenu
        // Without this, a long press would still reach the view's long-click handling.
        isLongClickable = false
    }
}
