/*
 * Runs the final SMS login step. It reads the phone number from the activity-shared
 * LoginViewModel, asks this fragment's own view model to send a code, and logs in once the code
 * field reports a finished entry. Code requests are limited by a 60-second countdown. The time of
 * each send is saved in PrefsStore under the phone number, so onResume can continue the remaining
 * countdown instead of sending again. onPause clears the entered code and cancels the timer, and
 * onResume rebuilds the disabled-button state.
 */
package com.obvevo.model_login.fragment

import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.databinding.DataBindingConfig
import app.util.PrefsStore
import thirdparty.app.binding.BindingIds
import com.obvevo.business_layer.base.ObserveLoginFragment
import com.obvevo.business_layer.event.LoginEvent
import com.obvevo.common_ui.view.CodeEditText
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_login.R
import com.obvevo.model_login.databinding.FragmentLoginStep4Binding
import com.obvevo.model_login.viewmodel.LoginStep4ViewModel
import com.obvevo.model_login.viewmodel.LoginViewModel

class LoginStep4Fragment : ObserveLoginFragment<FragmentLoginStep4Binding, LoginStep4ViewModel>(),
    CodeEditText.OnInputFinishListener {

    /**
     * Shared with the activity, so the phone number, step index and phone history set in other
     * steps are visible here.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()
    /**
     * Kept so that a new countdown or onPause can cancel the running one.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getDataBindingConfig(): DataBindingConfig<LoginStep4ViewModel> =
        DataBindingConfig(
            R.layout.fragment_login_step_4,
            BindingIds.vm,
            LoginStep4ViewModel::class.java
        )

    override fun initData() {
        mBinding.codeEdit.setOnInputFinishListener(this)

        mBinding.titleBar.run {
            setTitleHideRight("", R.drawable.icon_title_bar_back)
            setOnTitleBarClickListener { clickType ->
                when (clickType) {
                    TitleBar.ClickTarget.LEFT_ICON -> loginViewModel.setStepIndex(1)
                    else -> {}
                }
            }
        }

        mBinding.tvGetCode.setOnClickListener {
            // Cancels the old timer first so two timers never update the same views.
            countDownTimer?.cancel()
            loginViewModel.getPhone()?.let {
                viewModel.loadSmsCode(it)
                // The saved send time lets onResume continue this countdown after the screen
                // returns.
                PrefsStore.saveLong(it, System.currentTimeMillis())
            }
            mBinding.tvGetCode.text = getString(R.string.str_reacquire_time)
            mBinding.tvGetCode.setTextColor(ContextCompat.getColor(context!!, R.color.color_adb4c6))
            mBinding.tvGetCode.isClickable = false
            mBinding.tvCountDownNumber.visibility = View.VISIBLE
            mBinding.tvInputHint.visibility = View.INVISIBLE
            startCountDown(60000L)
        }
    }

    private fun startCountDown(time: Long) {
        countDownTimer = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The 1 is added to round the shown seconds up: 59,400 ms left gives 59 + 1 = 60.
                mBinding.tvCountDownNumber.text = (millisUntilFinished / 1000 + 1).toString()
            }

            // Ends the wait by making the request button tappable again and hiding the number.
            override fun onFinish() {
                mBinding.tvGetCode.text = getString(R.string.str_reacquire_code)
                mBinding.tvGetCode.setTextColor(ContextCompat.getColor(context!!, R.color.color_397bf6))
                mBinding.tvCountDownNumber.visibility = View.GONE
                mBinding.tvGetCode.isClickable = true
            }

        }
        countDownTimer?.start()
    }

    override fun onInputFinished(code: CharSequence?) {
        loginViewModel.getPhone()?.let {
            // A null code becomes the text "null" through toString.
            viewModel.login(
                phone = it,
                smsCode = code.toString(),
                onSuccess = { token ->
                    loadUserInfoAndLogin(token, loginViewModel.currentStep.value!!)
                },
                onError = {
                    mBinding.tvInputHint.text = getString(R.string.str_code_is_error)
                    mBinding.tvInputHint.visibility = View.VISIBLE
                }
            )
        }
    }

    /**
     * Deliberately empty.
     */
    override fun onLoginChanged(event: LoginEvent) {}

    override fun onResume() {
        super.onResume()
        showSoftInput(mBinding.codeEdit.view)
        // The UI is first reset to the counting state, and both branches below then start a timer.
        mBinding.tvInputHint.visibility = View.INVISIBLE
        mBinding.tvGetCode.text = getString(R.string.str_reacquire_time)
        mBinding.tvCountDownNumber.visibility = View.VISIBLE
        mBinding.tvGetCode.setTextColor(ContextCompat.getColor(context!!, R.color.color_adb4c6))
        mBinding.tvGetCode.isClickable = false
        loginViewModel.getPhone()?.let {
            mBinding.tvPhoneNumber.text = it
            // 若上次获取验证码的时间距离当前未超过60秒，则不重新获取验证码，继续剩余的倒计时
            val lastVerifyTime = PrefsStore.getLong(it)
            // For a code sent 20,000 ms ago, the countdown starts at 40,000 ms.
            if (System.currentTimeMillis() - lastVerifyTime <= 60000) {
                startCountDown(60000 - (System.currentTimeMillis() - lastVerifyTime))
            } else {
                viewModel.loadSmsCode(it)
                PrefsStore.saveLong(it, System.currentTimeMillis())
                // The phone is added to the history only when a new code is actually sent.
                loginViewModel.phoneHistory.add(it)
                startCountDown(60000L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing here means a half-typed code never survives leaving the screen, and onResume
        // restarts the timer from the saved time.
        mBinding.codeEdit.clear()
        countDownTimer?.cancel()
    }
}
