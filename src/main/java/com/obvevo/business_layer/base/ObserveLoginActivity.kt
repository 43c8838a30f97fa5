/*
 * Activity base that forwards each change of the shared login LiveData to onLoginChanged,
 * observing with the activity as lifecycle owner so updates stop once it is destroyed.
 */
package com.obvevo.business_layer.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.obvevo.business_layer.event.LoginEvent

abstract class ObserveLoginActivity<VB : ViewDataBinding, VM : ViewModel> : BaseActivity<VB, VM>() {
    open override fun initView() {
        super.initView()
        globalViewModel.mIsLogin.observe(this, Observer {
            onLoginChanged(it)
        })
    }
    abstract fun onLoginChanged(loginEvent: LoginEvent)
}
