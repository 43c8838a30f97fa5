/*
 * Modal dialog that collects a group name and passes it to an optional listener. Spaces are
 * dropped as they are typed. The confirm button stays disabled and grey until the field holds
 * text, then turns orange and becomes clickable. Neither button dismisses the dialog, so closing
 * it on confirm or cancel is up to the listener.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvevo.common_ui.R

class AddGroupDialog constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Uses the dialog's own style when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.AddGroupDialog)

    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    private lateinit var groupNameInput: EditText

    companion object {
        // 过滤空格输入
        class SpaceInputFilter: InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returning "" discards the insertion when it is exactly one space; returning null
                // keeps the typed text unchanged.
                if (source == " ") {
                    return ""
                } else {
                    return null
                }
            }
        }
    }


    /**
     * The click handlers read this field when clicked, so the listener may be set before or after
     * the dialog is created.
     */
    fun setOnGroupDialogClickListener(listener: GroupDialogListener) {
        this.listener = listener
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_group)
        setCanceledOnTouchOutside(false)
        cancelView = findViewById(R.id.tv_cancel)
        confirmView = findViewById(R.id.tv_confirm)
        // Starts disabled because the field starts empty; afterTextChanged enables it later.
        confirmView.isEnabled = false
        groupNameInput = findViewById(R.id.et_group_name)
        confirmView.setOnClickListener {
            listener?.let {
                // The text is passed as typed; the space filter has already stripped spaces, so no
                // trimming is done here.
                it.onConfirm(groupNameInput.text.toString())
            }
        }

        cancelView.setOnClickListener {
            listener?.onCancel()
        }

        // Assigning the array replaces any filters set earlier, so this space filter is the only
        // one on the field.
        groupNameInput.filters = arrayOf(SpaceInputFilter())
        groupNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // isEmpty treats both null and zero-length text as empty, so deleting the last
                // character disables confirm again.
                if (TextUtils.isEmpty(s)) {
                    confirmView.setTextColor(ContextCompat.getColor(context,R.color.color_333333))
                    confirmView.isEnabled = false
                } else {
                    confirmView.setTextColor(ContextCompat.getColor(context,R.color.color_ff9626))
                    confirmView.isEnabled = true
                }
                Log.e("dialog","s ; $s")
            }

        })

    }

    override fun show() {
        // super.show() creates the dialog on first show, which runs onCreate and assigns
        // groupNameInput before focus is requested.
        super.show()
        Log.e("setOnShowListener","setOnShowListener")
        groupNameInput.requestFocus()
    }

    private var listener: GroupDialogListener? = null

    interface GroupDialogListener {
        fun onConfirm(groupName: String)
        fun onCancel()
    }

}
