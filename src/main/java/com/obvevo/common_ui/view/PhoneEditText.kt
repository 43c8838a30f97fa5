/*
 * Wraps a phone number field inflated from a layout and passes its current text to one listener
 * whenever the text changes. onInputFinished runs on every edit, not only when the number is
 * complete, so the caller decides when the input is done. The view property focuses the field each
 * time it is read.
 */
package com.obvevo.common_ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.obvevo.common_ui.R

class PhoneEditText : RelativeLayout {

    private lateinit var mEditText: NullMenuEditText

    private var onInputFinishListener: OnInputFinishListener? = null

    constructor(context: Context?) : this(context, null)

    /**
     * Views are bound here, also for the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_phone_edit_text, this)
        bindViews(view)
    }

    fun setOnInputFinishListener(listener: OnInputFinishListener) {
        onInputFinishListener = listener
    }

    private fun bindViews(view: View) {
        mEditText = view.findViewById(R.id.edit_number)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)  {
                // Runs on every insertion or deletion with the full current text; nothing happens
                // while no listener is set.
                onInputFinishListener?.onInputFinished(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The NullMenuEditText field is returned as its EditText supertype after focus is requested.
     */
    val view: EditText get() {
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        return mEditText
    }

    interface OnInputFinishListener {
        fun onInputFinished(phone: CharSequence?)
    }
}
