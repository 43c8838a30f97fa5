package com.obvevo.model_login.fragment

import androidx.fragment.app.activityViewModels
import app.common.PhoneUtil
import app.databinding.DataBindingConfig
import com.obvevo.business_layer.base.BaseFragment
import com.obvevo.common_ui.view.PhoneEditText
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_login.R
import com.obvevo.model_login.databinding.FragmentLoginStep3Binding
import com.obvevo.model_login.viewmodel.LoginStep3ViewModel
import com.obvevo.model_login.viewmodel.LoginViewModel
import thirdparty.app.binding.BindingIds

/**
 * Phone step: accepts an 11-digit phone number, stores it in the activity-scoped LoginViewModel and
 * moves on to the SMS step.
 */
class LoginStep3Fragment : BaseFragment<FragmentLoginStep3Binding, LoginStep3ViewModel>(),
    PhoneEditText.OnInputFinishListener {

    private val loginViewModel: LoginViewModel by activityViewModels()

    // The last number that passed the check; null while the input is not a valid number.
    private var validPhone: String? = null

    override fun getDataBindingConfig(): DataBindingConfig<LoginStep3ViewModel> {
        return DataBindingConfig(R.layout.fragment_login_step_3, BindingIds.vm, LoginStep3ViewModel::class.java)
    }

    override fun initData() {
        mBinding.phoneEdit.setOnInputFinishListener(this)
        mBinding.titleBar.setTitleHideRight("", R.drawable.icon_title_bar_back)
        mBinding.titleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if (clickType == TitleBar.ClickTarget.LEFT_ICON) {
                    loginViewModel.setStepIndex(0)
                }
            }
        })
        mBinding.tvNextStep.setOnClickListener {
            validPhone?.let {
                // The phone is stored before the step changes, so the SMS step reads it on resume.
                loginViewModel.setPhone(it)
                loginViewModel.setStepIndex(2)
            }
        }
        setNextStepEnabled(false)
    }

    override fun onInputFinished(phone: CharSequence?) {
        // Partial input only disables the button; a full 11 digits that PhoneUtil rejects also toasts.
        validPhone = null
        if (phone == null || phone.length != 11) {
            setNextStepEnabled(false)
            return
        }
        if (PhoneUtil.isValidPhone(phone.toString())) {
            validPhone = phone.toString()
            setNextStepEnabled(true)
        } else {
            setNextStepEnabled(false)
            showToast("不是手机号码")
        }
    }

    private fun setNextStepEnabled(enabled: Boolean) {
        mBinding.tvNextStep.isClickable = enabled
        mBinding.tvNextStep.isSelected = enabled
        mBinding.tvNextStep.setTextColor(getColorValue(if (enabled) R.color.color_333333 else R.color.white))
    }

    override fun onResume() {
        super.onResume()
        showSoftInput(mBinding.phoneEdit.view)
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput(mBinding.phoneEdit.view)
    }
}
