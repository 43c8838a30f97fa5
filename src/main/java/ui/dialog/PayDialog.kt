/*
 * Payment confirmation dialog whose pay and cancel buttons call an optional listener. It cannot be
 * dismissed by touching outside, and neither button closes it, so the listener decides what
 * happens next.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.obvevo.common_ui.R

class PayDialog constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Falls back to the shared common dialog style when no theme is passed.
     */
    constructor(context: Context) : this(context, R.style.CommonDialog)

    private lateinit var cancelView: TextView
    private lateinit var payView:TextView

    fun setOnPayDialogClickListener(listener: PayDialogListener) {
        this.listener = listener
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        setCanceledOnTouchOutside(false)
        cancelView = findViewById(R.id.tv_cancel)
        payView = findViewById(R.id.tv_pay)
        // The listener is looked up at click time; if none is set, the click does nothing.
        payView.setOnClickListener {
            listener?.let {
                it.onPay()
            }
        }

        cancelView.setOnClickListener {
            listener?.onCancel()
        }

    }

    private var listener: PayDialogListener? = null

    interface PayDialogListener {
        fun onPay()
        fun onCancel()
    }

}
