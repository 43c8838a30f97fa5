/*
 * Shows the phone number stored in the shared BindPhoneViewModel and requests an SMS code for it
 * on resume. The send time is kept in PrefsStore under the number, so a resume within 10 s of the
 * last send does not request again. Each request starts a 60 s countdown that keeps the get-code
 * button unclickable until it ends. When a code is entered, the number goes into
 * globalViewModel.mBindPhone, the code into mQrCode, and the activity finishes. The back icon
 * returns the pager to state 0.
 */
package com.obvevo.model_mine.fragment

import android.os.CountDownTimer
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.obvevo.business_layer.base.ObserveLoginFragment
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.common_ui.view.CodeEditText
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.FragmentQrcodeBinding
import com.obvevo.model_mine.viewmodel.BindPhoneViewModel
import com.obvevo.model_mine.viewmodel.FragmentQrCodeViewModel

import app.databinding.DataBindingConfig
import thirdparty.app.binding.BindingIds
import app.util.PrefsStore

class QrCodeFragment : ObserveLoginFragment<FragmentQrcodeBinding, FragmentQrCodeViewModel>(),
    CodeEditText.OnInputFinishListener {

    private val bindPhoneViewModel by activityViewModels<BindPhoneViewModel>()
    override fun getDataBindingConfig(): DataBindingConfig<FragmentQrCodeViewModel> {
        return DataBindingConfig(R.layout.fragment_qrcode, BindingIds.vm, FragmentQrCodeViewModel::class.java)
    }

    override fun initData() {
        binding.vCodeEdit.setOnInputFinishListener(this)
        binding.vTitleBar.setTitleHideRight("", R.drawable.icon_title_bar_back)
        binding.vTitleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if (clickType == TitleBar.ClickTarget.LEFT_ICON) {
                    bindPhoneViewModel.setState(0)
                }
            }

        })
        binding.tvGetCode.setOnClickListener {
            // The send time is stored for the 10 s check in onResume.
            bindPhoneViewModel.inputValueText?.let { it1 ->
                viewModel.loadSmsCode(it1)
                PrefsStore.saveLong(it1, System.currentTimeMillis())
            }
            // The button stays unclickable and grey until the countdown's onFinish restores it.
            binding.tvGetCode.text=getString(R.string.str_reacquire_time)
            binding.tvGetCode.setTextColor(ContextCompat.getColor(context!!,R.color.color_adb4c6))
            binding.tvGetCode.setClickable(false)
            binding.tvCountDownNumber.visibility = View.VISIBLE
            binding.tvInputHint.visibility = View.INVISIBLE
            countDownTimer.start()

        }
    }

    override fun onLoginChanged(event: LoginEvent) {

    }

    override fun onInputFinished(charSequence: CharSequence?) {
        // Entered codes are ignored while no phone number is stored. The number is set
        // synchronously, while the code is posted and reaches observers later on the main thread.
        bindPhoneViewModel.inputValueText?.let {
            globalViewModel.mBindPhone.value = it
            globalViewModel.mQrCode.postValue(charSequence.toString())
            mActivity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        showSoftInput(binding.vCodeEdit.view)
        binding.tvInputHint.visibility = View.INVISIBLE
        // The countdown starts on every resume, whether or not a new code is requested below.
        countDownTimer.start()
        bindPhoneViewModel.inputValueText?.let {
            binding.tvPhoneNumber.text = it
            var lastSentTime = PrefsStore.getLong(it)
            // Request a new code only if the last one for this number is more than 10 seconds old
            if(System.currentTimeMillis()-lastSentTime>10*1000){
                viewModel.loadSmsCode(it)
                PrefsStore.saveLong(it,System.currentTimeMillis())
                // Only this branch adds the number to smsSentPhones; the get-code button in
                // initData does not.
                bindPhoneViewModel.smsSentPhones.add(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the typed code, so a page that is resumed again starts with an empty field.
        binding.vCodeEdit.clear()
    }

    /**
     * Runs for 60 s and ticks once per second.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The +1 rounds up the remaining time, so 59,400 ms left shows 60 and 400 ms left
            // shows 1.
            binding.tvCountDownNumber.text = (millisUntilFinished / 1000 + 1).toString()
        }

        override fun onFinish() {
            binding.tvGetCode.text = getString(R.string.str_reacquire_code)
            binding.tvGetCode.setTextColor(ContextCompat.getColor(context!!,R.color.color_397bf6))
            binding.tvCountDownNumber.visibility = View.GONE
            binding.tvGetCode.isClickable = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the ticks and onFinish from touching binding and context after the
        // fragment is destroyed.
        countDownTimer.cancel()
    }
}
