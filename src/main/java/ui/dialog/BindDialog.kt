/*
 * Dialog that summarizes an already-registered account and offers merge or cancel through an
 * optional listener. The text setters write into views looked up in onCreate. They must therefore
 * be called after the dialog has been created, since an unassigned lateinit view throws. Neither
 * button dismisses the dialog itself.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.obvevo.common_ui.R

class BindDialog constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.BindDialog)

    private lateinit var cancelView: TextView // 取消
    private lateinit var mergeView:TextView // 合并
    private lateinit var vipDaysView:TextView // vip 用户天数
    private lateinit var stockNumberView: TextView // 自选股个数
    private lateinit var typeView: TextView // 类型
    private lateinit var nameView: TextView // 名称


    fun setOnBindDialogClickListener(listener: BindDialogListener) {
        this.listener = listener
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bind)
        Log.e("bind", "adsf")
        setCanceledOnTouchOutside(false)

        cancelView = findViewById(R.id.tv_cancel)
        mergeView = findViewById(R.id.tv_merge)
        typeView = findViewById(R.id.tv_type)
        nameView = findViewById(R.id.tv_name)
        vipDaysView = findViewById(R.id.tv_vip_days)
        stockNumberView = findViewById(R.id.tv_stock_number)
        mergeView.setOnClickListener {
            listener?.let {
                it.onMerge()
            }
        }

        cancelView.setOnClickListener {
            listener?.onCancel()
        }

    }

    fun setTypeText(isPhone: Boolean) {
        // The label depends only on isPhone: the phone variant when true, the other account
        // variant when false.
        typeView.text = if (isPhone) {"该手机已注册,"} else {"该微信已注册,"}
    }

    fun setNameText(isPhone:Boolean, name: String) {
        // The label before the full-width colon is chosen by isPhone, and the name follows
        // unchanged.
        nameView.text = "${if (isPhone) {"手机号码"} else {"昵称"}}：$name"
    }

    fun setVipDaysText(days: Int, otherDays: Int) {
        // A days value of 0 shows the not-enabled label, and otherwise the remaining-days text.
        // The merged total is appended only when otherDays is non-zero. For example, days=10,
        // otherDays=0 gives "VIP:剩余10天", and days=0, otherDays=5 gives "VIP:未开通(合并后可用5天)".
        vipDaysView.text = "VIP:${if (days == 0) {"未开通" } else { "剩余" + days + "天"}}${if(otherDays == 0) { "" } else {"(合并后可用" + (otherDays + days) + "天)"}}"
    }

    fun setStockNumberText(number: Int) {
        // A number of 0 shows "无"; 3 shows "3只".
        stockNumberView.text = "自选股："+ if(number == 0){"无"} else {"${number}只"}
    }

    private var listener: BindDialogListener? = null

    interface BindDialogListener {
        fun onMerge()
        fun onCancel()
    }

}
