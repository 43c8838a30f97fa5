/*
 * Shows the about screen: a back-only title bar, the installed app version, and an agreement line
 * with two tappable ranges. Each range opens the shared web route with its own URL from WebUrls.
 * Each clickable range is paired with a styling span over the same offsets, so the two stay in
 * step when the text changes. The text view also needs a movement method and a transparent
 * highlight set after the spanned text.
 */
package com.obvevo.model_mine.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityAboutBinding
import com.obvevo.model_mine.viewmodel.AboutViewModel
import app.databinding.DataBindingConfig
import app.jsbridge.WebUrls
import thirdparty.app.binding.BindingIds

@Route(path = "/mine/About")
class AboutActivity : BaseActivity<ActivityAboutBinding, AboutViewModel>() {
    override fun getDataBindingConfig(): DataBindingConfig<AboutViewModel> {
        return DataBindingConfig(R.layout.activity_about, BindingIds.vm, AboutViewModel::class.java)
    }

    /**
     * Called by BaseActivity once the binding exists, so mBinding and resources are ready here.
     */
    override fun initData() {
        // 头部
        mBinding.titleBar.setTitleHideRight("关于示例", R.drawable.icon_title_bar_back)
        mBinding.titleBar.setOnTitleBarClickListener {
            when (it) {
                TitleBar.ClickTarget.LEFT_ICON -> {
                    finish()
                }
                else -> {

                }
            }
        }

        // Fills the str_version placeholder with this package's own versionName; a null
        // versionName is formatted as "null".
        mBinding.versionText.text = String.format(
            resources.getString(R.string.str_version),
            packageManager.getPackageInfo(packageName, 0).versionName
        )

        // 协议
        val agreementText = SpannableString(resources.getString(R.string.str_agreement))
        // 用户协议
        val userAgreementSpan = object : ClickableSpan() {
            // Passes the target URL under "Url" and Zoom=true in a Bundle to the "/business/Web"
            // route; the privacy span below does the same with a different URL.
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("Url", WebUrls.userPageUrl())
                bundle.putBoolean("Zoom", true)
                this@AboutActivity.navigateWithBundle(
                    "/business/Web",
                    this@AboutActivity,
                    false,
                    "WebActivity",
                    bundle
                )
            }
        }
        // 隐私
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("Url", WebUrls.userMeUrl())
                bundle.putBoolean("Zoom", true)
                this@AboutActivity.navigateWithBundle(
                    "/business/Web",
                    this@AboutActivity,
                    false,
                    "WebActivity",
                    bundle
                )
            }
        }
        // The offsets are fixed character positions in str_agreement; if the resource text is
        // shorter than 21 characters, setSpan throws IndexOutOfBoundsException, so any translation
        // must keep both ranges at these positions.
        agreementText.setSpan(userAgreementSpan, 2, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        agreementText.setSpan(privacySpan, 13, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // This styling span covers the same 2..10 range as userAgreementSpan and sets the link
        // colour with no underline; the next span does the same for 13..21.
        agreementText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = this@AboutActivity.getColorCompat(R.color.color_3878f6)    //设置文字颜色
                tp.isUnderlineText = false      //去掉下划线
            }
        }, 2, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        agreementText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = this@AboutActivity.getColorCompat(R.color.color_3878f6)    //设置文字颜色
                tp.isUnderlineText = false      //去掉下划线
            }
        }, 13, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mBinding.tvAgreement.text = agreementText
        // Without LinkMovementMethod the ClickableSpan onClick handlers never fire.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops LinkMovementMethod from tinting the tapped range.
        mBinding.tvAgreement.highlightColor = getColorCompat(R.color.transparent)
    }
}
