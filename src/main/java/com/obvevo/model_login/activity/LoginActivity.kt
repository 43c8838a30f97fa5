/*
 * Hosts the login flow in a ViewPager2 whose page follows LoginViewModel.stepIndex. Swiping is
 * disabled, so the page changes only through stepIndex. The starting step comes from the launching
 * intent's "LoginActivity" bundle, and the activity finishes at once if that bundle is missing. On
 * destroy, each key collected in phoneHistory is removed from PrefsStore.
 */
package com.obvevo.model_login.activity

import app.databinding.DataBindingConfig
import app.util.PrefsStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.model_login.R
import com.obvevo.model_login.adapter.LoginActivityAdapter
import com.obvevo.model_login.databinding.ActivityLoginBinding
import com.obvevo.model_login.viewmodel.LoginViewModel
import thirdparty.app.binding.BindingIds

@Route(path = "/login/Login")
class LoginActivity : BaseActivity<ActivityLoginBinding,LoginViewModel>() {

    companion object{
        const val KEY_LOGIN_EVENT = "LoginEvent"
    }

    override fun getDataBindingConfig(): DataBindingConfig<LoginViewModel> {
        return DataBindingConfig(R.layout.activity_login, BindingIds.vm,LoginViewModel::class.java)
    }

    override fun initData() {
        mBinding.vp2Login.adapter = LoginActivityAdapter(this)
        // The adapter has only three pages, so a limit of four keeps every page alive.
        mBinding.vp2Login.offscreenPageLimit = 4
        mBinding.vp2Login.isUserInputEnabled = false
        mViewModel.stepIndex.observe(this) {
            mBinding.vp2Login.setCurrentItem(it)
        }
        intent.getBundleExtra("LoginActivity")?.let {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without it starts at
            // step 0.
            mViewModel.currentStep.value = it.getInt(KEY_LOGIN_EVENT)
        } ?: finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.phoneHistory.forEach {
            PrefsStore.remove(it)
        }
    }
}
