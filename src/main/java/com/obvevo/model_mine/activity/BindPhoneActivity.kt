/*
 * Hosts the phone-binding flow as pages of a ViewPager2 that the user cannot swipe. The view
 * model's state LiveData chooses the page. When the screen is destroyed, PrefsStore entries keyed
 * by the phones in smsSentPhones are removed.
 */
package com.obvevo.model_mine.activity

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.model_mine.R
import com.obvevo.model_mine.adapter.BindPhoneActivityAdapter
import com.obvevo.model_mine.databinding.ActivityBindPhoneBinding
import com.obvevo.model_mine.viewmodel.BindPhoneViewModel
import app.databinding.DataBindingConfig
import app.util.PrefsStore
import thirdparty.app.binding.BindingIds

@Route(path = "/mine/BindPhone")
class BindPhoneActivity : BaseActivity<ActivityBindPhoneBinding, BindPhoneViewModel>() {
    override fun getDataBindingConfig(): DataBindingConfig<BindPhoneViewModel> {
        return DataBindingConfig(R.layout.activity_bind_phone, BindingIds.vm, BindPhoneViewModel::class.java)
    }

    override fun initData() {
        mBinding.vp2BindPhone.adapter = BindPhoneActivityAdapter(this)
        // Keeps up to two pages on each side of the current one alive, so their input survives
        // page switches.
        mBinding.vp2BindPhone.offscreenPageLimit = 2
        // With swiping off, state is the only way the page changes.
        mBinding.vp2BindPhone.isUserInputEnabled = false
        // Each state value is used directly as a page index, so it must lie within the adapter's
        // page count.
        viewModel.state.observe(this, Observer {
            mBinding.vp2BindPhone.currentItem = it
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every PrefsStore entry keyed by viewModel.smsSentPhones, so values written during
        // binding do not outlive this screen.
        viewModel.smsSentPhones.forEach {
            PrefsStore.remove(it)
        }
    }
}
