/*
 * First login page, offering WeChat login, a switch to phone login, and an agreement line with two
 * tappable links. Tapping WeChat sends a SendAuth request. The code comes back later through
 * globalViewModel.mCode, and WeChatCodeObserver exchanges it via mViewModel.loginWithWeChat for a
 * token. That token goes to loadUserInfoAndLogin together with the activity's currentStep. The
 * agreement links rely on fixed character offsets, so the str_agreement text must keep the link
 * words at those positions.
 */
package com.obvevo.model_login.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.jsbridge.WebUrls
import app.common.PackageChecker
import com.obvevo.business_layer.base.ObserveLoginFragment
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_login.R
import com.obvevo.model_login.databinding.FragmentLoginStep1Binding
import com.obvevo.model_login.viewmodel.LoginStep1ViewModel
import com.obvevo.model_login.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import thirdparty.app.binding.BindingIds
import app.databinding.DataBindingConfig

class LoginStep1Fragment : ObserveLoginFragment<FragmentLoginStep1Binding,LoginStep1ViewModel>() {

    /**
     * Scoped to the activity, so setStepIndex here moves the activity's ViewPager2.
     */
    private val loginViewModel:LoginViewModel by activityViewModels()

    override fun getDataBindingConfig(): DataBindingConfig<LoginStep1ViewModel> {
        return DataBindingConfig(R.layout.fragment_login_step_1,BindingIds.vm,LoginStep1ViewModel::class.java)
    }

    override fun initData() {
        mBinding.titleBar.setTitleHideRight("", R.drawable.icon_login_close)
        mBinding.titleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if (clickType == TitleBar.ClickTarget.LEFT_ICON) {
                    // activity?.run does nothing if the fragment is no longer attached to an
                    // activity.
                    activity?.run {
                        finish()
                    }
                }
            }
        })
        mBinding.ivIcon.setOnClickListener { showToast("头像") }
        mBinding.tvWechatLogin.isSelected = true
        mBinding.tvWechatLogin.setOnClickListener {
            // Without WeChat installed, only a toast is shown and no request is sent.
            if (PackageChecker.isWeChatInstalled(context!!)) {
                // The third argument, true, asks the WeChat SDK to check the app signature.
                val api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true)
                val req = SendAuth.Req()
                // snsapi_userinfo asks for user-info authorization rather than silent base login.
                req.scope = "snsapi_userinfo"
                // WeChatCodeObserver uses a returned code only when its state equals "login".
                req.state = "login"
                // The result is not returned here; it arrives asynchronously in
                // globalViewModel.mCode.
                api.sendReq(req)
            } else {
                showToast(getString(R.string.str_not_find_wechat))
            }
        }
        mBinding.tvPhoneLogin.setOnClickListener {
            // Index 1 is the adapter's second page, LoginStep3Fragment.
            loginViewModel.setStepIndex(1)
        }
        setupAgreementText()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not register a second one.
        globalViewModel.mCode.observe(viewLifecycleOwner, WeChatCodeObserver())
    }

    /**
     * Reacts to each new code, but only acts when globalViewModel.mState is "login". Codes
     * requested with any other state pass through without starting a login.
     */
    private inner class WeChatCodeObserver : androidx.lifecycle.Observer<String> {
        override fun onChanged(code: String) {
            if(TextUtils.equals(globalViewModel.mState.value,"login")) {
                // On success, the token and currentStep go to loadUserInfoAndLogin. currentStep
                // must be non-null, and LoginActivity sets it from its intent. The failure
                // callback is empty.
                mViewModel.loginWithWeChat(code, { token ->
                    loadUserInfoAndLogin(token, loginViewModel.currentStep.value!!)
                },{

                })
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoginChanged(event: LoginEvent) { }

    /**
     * Turns str_agreement into text with two clickable, recolored ranges that each open a web
     * page.
     */
    private fun setupAgreementText() {
        // 定义不变的协议部分
        val agreement = resources.getString(R.string.str_agreement)
        // 创建一个可变的SpannableString
        val spannableString = SpannableString(agreement)
        // 定义第一个协议的超链接
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Bundle().apply {
                    putString("Url", WebUrls.userPageUrl())
                    putBoolean("Zoom",true)
                }.run{
                    // Both links open the /business/Web route and differ only in the Url extra.
                    navigateWithBundle("/business/Web",mActivity,false,"WebActivity",this)
                }
            }
        }
        // 定义第二个协议的超链接
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Bundle().apply {
                    putString("Url", WebUrls.userMeUrl())
                    putBoolean("Zoom",true)
                }.run{
                    navigateWithBundle("/business/Web",mActivity,false,"WebActivity",this)
                }
            }
        }

        // 将定义的超链接样式分别设置到相应位置
        spannableString.setSpan(clickableSpan1, 2, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // End offsets are exclusive: 2 to 10 covers characters 2 to 9, and 13 to 21 covers
        // characters 13 to 20 of str_agreement.
        spannableString.setSpan(clickableSpan2, 13, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Added after the clickable span on the same range, this draws the text in color_3878f6
        // and clears the underline that ClickableSpan's default drawing turns on.
        spannableString
            .setSpan(object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getColorValue(R.color.color_3878f6)
                    ds.isUnderlineText = false
                }
                         },2,10, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        spannableString.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColorValue(R.color.color_3878f6)
                ds.isUnderlineText = false
            }
        },13,21, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mBinding.tvAgreement.text = spannableString
        // Without LinkMovementMethod, touches never reach the ClickableSpan onClick handlers.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background flash when a link is pressed.
        mBinding.tvAgreement.highlightColor = getColorValue(R.color.transparent)
    }
}
