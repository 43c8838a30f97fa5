/*
 * Lets the user switch push notifications on or off through the Umeng PushAgent. The toggle starts
 * from the flag saved in PrefsStore. Each change calls enable or disable, and the flag is saved
 * only from the matching success callback.
 */
package com.obvevo.model_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityPushSettingBinding
import com.obvevo.model_mine.viewmodel.PushSettingViewModel
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import app.databinding.DataBindingConfig
import app.util.PrefsStore
import thirdparty.app.binding.BindingIds

@Route(path = "/mine/PushSetting")
class PushSettingActivity : BaseActivity<ActivityPushSettingBinding, PushSettingViewModel>() {
    override fun getDataBindingConfig(): DataBindingConfig<PushSettingViewModel> {
        return DataBindingConfig(R.layout.activity_push_setting, BindingIds.vm, PushSettingViewModel::class.java)
    }

    override fun initData() {
        mBinding.vTitleBar.setTitleHideRight(getString(R.string.str_push_setting), R.drawable.icon_title_bar_back)
        mBinding.vTitleBar.setOnTitleBarClickListener {
            when(it){
                TitleBar.ClickTarget.LEFT_ICON -> {
                    finish()
                }
                else -> {

                }
            }
        }

        // Set before the listener is attached, so loading the saved value does not trigger an
        // enable or disable call.
        mBinding.btnToggle.isChecked = PrefsStore.getPushSetting()
        mBinding.btnToggle.setOnCheckedChangeListener { _, isChecked ->
            // 推送消息
            val pushAgent = PushAgent.getInstance(this@PushSettingActivity)
            // The toggle moves at once, but nothing is stored until the callback reports success.
            if (isChecked){
                pushAgent.enable(EnableCallback())
            } else {
                pushAgent.disable(DisableCallback())
            }
        }
    }

    /**
     * Saves true only on success. On failure nothing is saved, so the next visit shows the last
     * value that succeeded.
     */
    class EnableCallback : IUmengCallback{
        override fun onSuccess() {
            PrefsStore.savePushSetting(true)
        }

        override fun onFailure(s: String?, s1: String?) {

        }

    }
    /**
     * Mirror of EnableCallback: false is saved only on success, and a failure keeps the previously
     * stored flag.
     */
    class DisableCallback : IUmengCallback{
        override fun onSuccess() {
            PrefsStore.savePushSetting(false)
        }

        override fun onFailure(s: String?, s1: String?) {

        }

    }
}
