/*
 * Base activity that forwards every mIsPay value from the shared global view model to onPayEvent;
 * subclasses that override initData must call super.initData() to keep this subscription.
 */
package com.obvevo.model_mine.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.event.PayEvent

abstract class ObservePayActivity<VB: ViewDataBinding, VM : ViewModel> : BaseActivity<VB, VM>(){
    override fun initData() {
        globalViewModel.mIsPay.observe(this, Observer<PayEvent?> {
            onPayEvent(it)
        })
    }

    abstract fun onPayEvent(event: PayEvent?)
}
