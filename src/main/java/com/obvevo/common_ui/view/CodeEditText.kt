/*
 * Runs a four-character code entry: a hidden EditText takes the typing, and a watcher copies each
 * new character into one of four TextViews. It also marks the underline View under the last filled
 * slot as selected. Each change in length writes only the slot for the newest character and blanks
 * the next slot, so deleting from length n to n-1 rewrites slot n-1 and empties slot n. When the
 * text reaches four characters the listener gets the whole code, and clear() resets the text, the
 * slots and the selection.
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
import android.widget.TextView
import com.obvevo.common_ui.R

class CodeEditText : RelativeLayout {

    private lateinit var mEditText: EditText
    private lateinit var mText1: TextView
    private lateinit var mText2: TextView
    private lateinit var mText3: TextView
    private lateinit var mText4: TextView
    private lateinit var mLine1: View
    private lateinit var mLine2: View
    private lateinit var mLine3: View
    private lateinit var mLine4: View

    /**
     * Null until setOnInputFinishListener runs; while null, reaching four characters reports
     * nothing.
     */
    private var onInputFinishListener: OnInputFinishListener? = null

    constructor(context: Context?) : this(context, null)

    /**
     * Inflates the layout and binds the views, also for the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_code_edit_text, this)
        bindViews(view)
    }

    fun setOnInputFinishListener(listener: OnInputFinishListener) {
        onInputFinishListener = listener
    }

    private fun bindViews(view: View) {
        mEditText = view.findViewById(R.id.edit_code)
        mText1 = view.findViewById(R.id.tv_number_1)
        mText2 = view.findViewById(R.id.tv_number_2)
        mText3 = view.findViewById(R.id.tv_number_3)
        mText4 = view.findViewById(R.id.tv_number_4)
        mLine1 = view.findViewById(R.id.v_line_1)
        mLine2 = view.findViewById(R.id.v_line_2)
        mLine3 = view.findViewById(R.id.v_line_3)
        mLine4 = view.findViewById(R.id.v_line_4)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s?.length == 0 -> {
                        mText1.text = ""
                    }
                    s?.length == 1 -> {
                        mText1.text = s[0].toString()
                        mText2.text = ""
                        setSelect(1)
                    }
                    s?.length == 2 -> {
                        mText2.text = s[1].toString()
                        mText3.text = ""
                        setSelect(2)
                    }
                    s?.length == 3 -> {
                        mText3.text = s[2].toString()
                        mText4.text = ""
                        setSelect(3)
                    }
                    s?.length == 4 -> {
                        mText4.text = s[3].toString()
                        setSelect(4)
                        // Fires each time the length becomes four, so deleting one character and
                        // retyping reports the code again.
                        onInputFinishListener?.onInputFinished(s.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Every line is cleared first, so a position outside 1 to 4 leaves no line selected.
     */
    fun setSelect(position: Int) {
        clearLineSelection()
        when (position) {
            1 -> mLine1.isSelected = true
            2 -> mLine2.isSelected = true
            3 -> mLine3.isSelected = true
            4 -> mLine4.isSelected = true
        }
    }

    private fun clearLineSelection() {
        mLine1.isSelected = false
        mLine2.isSelected = false
        mLine3.isSelected = false
        mLine4.isSelected = false
    }

    /**
     * Each read makes the field focusable and requests focus as a side effect before returning it.
     */
    val view: EditText get() {
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        return mEditText
    }

    fun clear() {
        // This setText runs the watcher with length 0 before the slots below are blanked, and
        // setSelect(1) then marks the first line.
        mEditText.setText("")
        mText1.text = ""
        mText2.text = ""
        mText3.text = ""
        mText4.text = ""
        setSelect(1)
    }

    interface OnInputFinishListener {
        fun onInputFinished(code: CharSequence?)
    }
}
