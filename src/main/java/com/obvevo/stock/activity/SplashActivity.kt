/*
 * Shows a three-second countdown, then opens the /main/Main route and finishes itself. The timer
 * starts as soon as the activity object is constructed. onStop cancels it and onRestart starts it
 * again from the full three seconds, so leaving the screen holds back the navigation instead of
 * firing it in the background.
 */
package com.obvevo.stock.activity

import android.os.CountDownTimer
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.stock.R
import com.obvevo.stock.databinding.ActivitySplashBinding
import com.obvevo.stock.viewmodel.SplashViewModel
import app.databinding.DataBindingConfig
import thirdparty.app.binding.BindingIds

class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>() {
    val countdownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The remaining time is rounded up to whole seconds: 2400 ms left gives 2 + 1 = "3 s",
            // and 400 ms left gives "1 s".
            mBinding.tvCountdown.text = "${millisUntilFinished / 1000 + 1} s"
        }

        override fun onFinish() {
            launchAndFinish("/main/Main", this@SplashActivity, true)
        }
    }.start()

    override fun getDataBindingConfig(): DataBindingConfig<SplashViewModel> {
        return DataBindingConfig(R.layout.activity_splash, BindingIds.vm, SplashViewModel::class.java)
    }

    override fun initData() {
    }

    override fun onStop() {
        super.onStop()
        countdownTimer.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the background: the countdown starts again.
        countdownTimer.start()
    }
}
