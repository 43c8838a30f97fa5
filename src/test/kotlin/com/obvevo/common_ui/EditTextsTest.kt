/*
 * Robolectric tests of the four-cell code input and the phone input, each of which wraps an edit
 * text reachable as view. Text is typed into that edit text, and the tests watch the mirrored
 * cells, the selected underline and the listener calls.
 */
package com.obvevo.common_ui

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.obvevo.common_ui.view.CodeEditText
import com.obvevo.common_ui.view.NullMenuEditText
import com.obvevo.common_ui.view.PhoneEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditTextsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun attrs() = Robolectric.buildAttributeSet().build()

    @Test
    fun codeCellsFillOneByOneAndFireAtTheFourthDigit() {
        val code = CodeEditText(activity, attrs())
        val finished = mutableListOf<String>()
        code.setOnInputFinishListener(object : CodeEditText.OnInputFinishListener {
            override fun onInputFinished(code: CharSequence?) { finished += code.toString() }
        })
        val cells = listOf(R.id.tv_number_1, R.id.tv_number_2, R.id.tv_number_3, R.id.tv_number_4)
            .map { code.findViewById<TextView>(it) }
        val lines = listOf(R.id.v_line_1, R.id.v_line_2, R.id.v_line_3, R.id.v_line_4)
            .map { code.findViewById<View>(it) }
        val edit = code.view

        // After "123" the cells mirror the digits and the underline under the third cell is
        // selected; the listener stays silent until a fourth digit arrives.
        for (digit in "123") edit.text.append(digit)
        assertEquals(listOf("1", "2", "3", ""), cells.map { it.text.toString() })
        assertEquals(listOf(false, false, true, false), lines.map { it.isSelected })
        assertTrue(finished.isEmpty())

        edit.text.append("4")
        // The fourth digit fires the listener once with the whole code.
        assertEquals(listOf("1234"), finished)
        assertEquals(listOf("1", "2", "3", "4"), cells.map { it.text.toString() })

        // Deleting the last digit blanks its cell; typing it again fires again.
        edit.text.delete(3, 4)
        assertEquals("", cells[3].text.toString())
        edit.text.append("5")
        assertEquals(listOf("1234", "1235"), finished)

        // clear empties both the edit text and the cells and moves the selected underline back to
        // the first cell.
        code.clear()
        assertEquals("", edit.text.toString())
        assertEquals(listOf("", "", "", ""), cells.map { it.text.toString() })
        assertEquals(listOf(true, false, false, false), lines.map { it.isSelected })
    }

    @Test
    fun phoneEditReportsEveryChangeAndHasNoSelectionMenu() {
        val phone = PhoneEditText(activity, attrs())
        val seen = mutableListOf<String>()
        phone.setOnInputFinishListener(object : PhoneEditText.OnInputFinishListener {
            override fun onInputFinished(phone: CharSequence?) { seen += phone.toString() }
        })
        val edit = phone.view
        // The listener fires on each change, deletion included, with the full current text, so
        // three appends and one delete give four calls.
        for (digit in "138") edit.text.append(digit)
        edit.text.delete(2, 3)
        assertEquals(listOf("1", "13", "138", "13"), seen)

        assertTrue(edit is NullMenuEditText)
        // Both action-mode callbacks return false from onCreateActionMode, which stops Android
        // from opening the selection and insertion menus.
        assertFalse(edit.customSelectionActionModeCallback!!.onCreateActionMode(null, null))
        assertFalse(edit.customInsertionActionModeCallback!!.onCreateActionMode(null, null))
    }
}
