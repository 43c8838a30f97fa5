/*
 * Shows a consent dialog with agree and refuse buttons and two text views whose fixed character
 * ranges become clickable policy and agreement links. onCreate inflates the layout, binds the
 * views, builds the links and wires the buttons, and every click is passed to the one
 * OnFirstOpenDialogClickListener. The dialog cannot be closed by back or an outside tap and never
 * dismisses itself, so the listener has to dismiss it. The listener is read only at click time, so
 * it can be set before or after showing, and clicks do nothing while it is null.
 */
package com.obvevo.common_ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvevo.common_ui.R

class FirstOpenDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.CommonDialog
) : Dialog(context, theme) {

    private lateinit var mTvRefuse: TextView
    private lateinit var mTvAgree: TextView
    private lateinit var mTv1: TextView
    private lateinit var mTv2: TextView

    private var onFirstOpenDialogClickListener: OnFirstOpenDialogClickListener? = null

    fun setOnFirstOpenDialogClickListener(listener: OnFirstOpenDialogClickListener) {
        onFirstOpenDialogClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_open)
        setCanceledOnTouchOutside(false)
        mTvRefuse = findViewById(R.id.tv_refuse)
        mTvAgree = findViewById(R.id.tv_agree)
        mTv1 = findViewById(R.id.tv_1)
        mTv2 = findViewById(R.id.tv_2)
        linkPrivacyText1()
        linkPrivacyText2()
        // Together with setCanceledOnTouchOutside(false) above, this stops back presses and
        // outside taps from dismissing the dialog.
        setCancelable(false)

        // Only forwards the click, so closing the dialog after agree or refuse is left to the
        // listener.
        mTvAgree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onFirstOpenDialogClickListener?.onAgree()
            }
        })
        mTvRefuse.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onFirstOpenDialogClickListener?.onRefuse()
            }
        })
    }

    /**
     * Reads the text that the layout put into mTv1, so it must run after findViewById in onCreate.
     */
    private fun linkPrivacyText1(){
        val str = mTv1.text
        val spannableString = SpannableString(str)
        val cSpan: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                onFirstOpenDialogClickListener?.onPolicyClick()
            }
        }
        val cSpan2: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                onFirstOpenDialogClickListener?.onAgreementClick()
            }
        }
        // These offsets are fixed indexes into the layout string, so the ranges must move whenever
        // that text changes, and an end past its length makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(cSpan, 56, 66, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Ends are exclusive, so the policy link covers characters 56 to 65, the agreement link
        // covers 67 to 76, and character 66 between them stays plain.
        spannableString.setSpan(cSpan2 , 67, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // 去除蓝色下划线
        val uSpan: UnderlineSpan = object : UnderlineSpan(){
            // Laid over the same range as each clickable span, so the link text is drawn in
            // color_ff9626 with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_ff9626)
                ds.isUnderlineText = false
            }
        }
        val uSpan2: UnderlineSpan = object : UnderlineSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_ff9626)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(uSpan, 56, 66, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(uSpan2, 67, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // 设置文本
        mTv1.text = spannableString
        // 必须添加这句代码，这样才能使 ClickableSpan 有效
        mTv1.movementMethod = LinkMovementMethod.getInstance()
        // 去除背景色
        mTv1.highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }

    /**
     * Same steps as linkPrivacyText1 but for mTv2 with its own offsets; both texts lead to the
     * same two callbacks.
     */
    private fun linkPrivacyText2(){
        val str = mTv2.text
        val spannableString = SpannableString(str)
        val cSpan: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                onFirstOpenDialogClickListener?.onPolicyClick()
            }
        }
        val cSpan2: ClickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                onFirstOpenDialogClickListener?.onAgreementClick()
            }
        }
        // Here the policy link covers characters 9 to 18 and the agreement link 20 to 29, leaving
        // character 19 outside both.
        spannableString.setSpan(cSpan, 9, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(cSpan2 , 20, 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // 去除蓝色下划线
        val uSpan: UnderlineSpan = object : UnderlineSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_ff9626)
                ds.isUnderlineText = false
            }
        }
        val uSpan2: UnderlineSpan = object : UnderlineSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.color_ff9626)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(uSpan, 9, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(uSpan2, 20, 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // 设置文本
        mTv2.text = spannableString
        // 必须添加这句代码，这样才能使 ClickableSpan 有效
        mTv2.movementMethod = LinkMovementMethod.getInstance()
        // 去除背景色
        mTv2.highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }

    /**
     * onPolicyClick and onAgreementClick come from the spans in either text view, while onRefuse
     * and onAgree come from the two buttons.
     */
    interface OnFirstOpenDialogClickListener{
        fun onRefuse()
        fun onAgree()
        fun onPolicyClick()
        fun onAgreementClick()
    }
}
