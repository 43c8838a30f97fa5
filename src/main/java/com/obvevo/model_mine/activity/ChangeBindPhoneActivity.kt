/*
 * Shows the currently bound phone number, passed in the "phone" extra, and offers two choices. One
 * closes the screen and the other opens the "/mine/BindPhone" route. The screen also closes when
 * the global view model's mQrCode gets a non-empty value.
 */
package com.obvevo.model_mine.activity

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityChangeBindPhoneBinding
import com.obvevo.model_mine.viewmodel.ChangePhoneViewModel
import app.databinding.DataBindingConfig
import thirdparty.app.binding.BindingIds

@Route(path = "/mine/ChangeBindPhone")
class ChangeBindPhoneActivity : BaseActivity<ActivityChangeBindPhoneBinding, ChangePhoneViewModel>() {
    override fun getDataBindingConfig(): DataBindingConfig<ChangePhoneViewModel> {
        return DataBindingConfig(R.layout.activity_change_bind_phone, BindingIds.vm, ChangePhoneViewModel::class.java)
    }

    override fun initData() {
        mBinding.titleBar.setTitleHideRight(getString(R.string.str_bind_phone), R.drawable.icon_title_bar_back)
        mBinding.titleBar.setOnTitleBarClickListener {
            when(it){
                TitleBar.ClickTarget.LEFT_ICON -> {
                    finish()
                }
                else -> {

                }
            }
        }

        // Confirming the current number simply closes the screen.
        mBinding.knowText.setOnClickListener {
            finish()
        }

        mBinding.changeText.setOnClickListener {
            // 绑定手机号
            navigate("/mine/BindPhone", this)
        }

        // A missing "phone" extra yields null, which leaves the text view empty.
        mBinding.phoneNumberText.text = intent.getStringExtra("phone")
        // LiveData delivers its current value as soon as this observer becomes active, so a
        // non-empty mQrCode left over from before closes this screen right away; null and "" are
        // both ignored by TextUtils.isEmpty.
        globalViewModel.mQrCode.observe(this, Observer {
            if (TextUtils.isEmpty(it)){
                return@Observer
            }
            finish()
        })
    }
}
