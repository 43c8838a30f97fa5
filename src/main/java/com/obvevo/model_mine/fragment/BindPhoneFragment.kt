/*
 * Collects an 11-digit phone number and validates it with PhoneUtil. A valid number is stored in
 * the activity-scoped BindPhoneViewModel, and the next-step button is enabled. Tapping that button
 * sets the shared state to 1, which QrCodeFragment reads together with the stored number. The soft
 * keyboard is shown on resume and hidden on pause.
 */
package com.obvevo.model_mine.fragment

import androidx.fragment.app.activityViewModels

import com.obvevo.business_layer.base.BaseFragment
import com.obvevo.common_ui.view.PhoneEditText
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.FragmentBindPhoneBinding
import com.obvevo.model_mine.viewmodel.BindPhoneViewModel
import com.obvevo.model_mine.viewmodel.FragmentBindPhoneViewModel

import app.common.PhoneUtil
import app.databinding.DataBindingConfig
import thirdparty.app.binding.BindingIds

class BindPhoneFragment:BaseFragment<FragmentBindPhoneBinding,FragmentBindPhoneViewModel>(),PhoneEditText.OnInputFinishListener{

    /**
     * activityViewModels returns the same instance that QrCodeFragment gets, which is how the
     * number and the page state pass between the two pages.
     */
    private val bindPhoneViewModel:BindPhoneViewModel by activityViewModels()
    override fun getDataBindingConfig(): DataBindingConfig<FragmentBindPhoneViewModel> {
        return DataBindingConfig(R.layout.fragment_bind_phone,BindingIds.vm, FragmentBindPhoneViewModel::class.java)
    }

    override fun initData() {
        binding.vPhoneEdit.setOnInputFinishListener(this)
        binding.vTitleBar.setTitleHideRight("",R.drawable.icon_title_bar_back)
        binding.vTitleBar.setOnTitleBarClickListener(object:TitleBar.ClickListener{
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if(clickType==TitleBar.ClickTarget.LEFT_ICON){
                    mActivity.finish()
                }
            }

        })
        binding.tvNextStep.setOnClickListener {
            // State 1 moves to the code page; the back icon there sets it back to 0.
            bindPhoneViewModel.setState(1)
        }
        // Setting the listener made the button clickable; it waits for a valid number.
        setNextStepEnabled(false)
    }

    override fun onInputFinished(charSequence: CharSequence?) {
        // The length check runs first, so a 10-digit entry disables the button without calling
        // PhoneUtil.
        if(charSequence==null || charSequence.length!=11){
            setNextStepEnabled(false)
            return
        }
        val phone = charSequence.toString()
        val validPhone = PhoneUtil.isValidPhone(phone)
        if(validPhone){
            setNextStepEnabled(true)
            bindPhoneViewModel.setInputValue(phone)
        }else{
            // An invalid 11-digit number only shows a toast. The stored number and the button
            // state are left as they were.
            showToast("不是手机号码")
        }
    }

    /**
     * Clickability, selected state and text colour always change together; the disabled button
     * uses white text.
     */
    private fun setNextStepEnabled(enabled:Boolean){
        binding.tvNextStep.isClickable=enabled
        binding.tvNextStep.isSelected=enabled
        binding.tvNextStep.setTextColor(getColorValue(if(enabled)R.color.color_333333 else R.color.white))
    }

    override fun onResume() {
        super.onResume()
        showSoftInput(binding.vPhoneEdit.view)
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput(binding.vPhoneEdit.view)
    }
}
