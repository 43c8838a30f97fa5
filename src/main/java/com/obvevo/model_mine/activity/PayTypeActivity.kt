/*
 * Runs checkout for one item. Its id and price come from the "MemberActivity" bundle. The user
 * picks Alipay or WeChat, the buy button requests an order through the view model with the stored
 * token, and the result goes to the matching pay SDK. Alipay success posts PayEvent(0) to the
 * shared mIsPay. Through ObservePayActivity that event returns to onPayEvent, which closes the
 * screen.
 */
package com.obvevo.model_mine.activity

import android.util.Log
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.event.PayEvent
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_mine.R
import com.obvevo.model_mine.databinding.ActivityPayTypeBinding
import com.obvevo.model_mine.model.WXOrder
import com.obvevo.model_mine.viewmodel.PayTypeViewModel
import app.common.LogUtil
import app.databinding.DataBindingConfig
import app.pay.PayHelper
import app.util.PrefsStore
import thirdparty.app.binding.BindingIds

@Route(path = "/mine/PayType")
class PayTypeActivity : ObservePayActivity<ActivityPayTypeBinding, PayTypeViewModel>() {
    override fun getDataBindingConfig(): DataBindingConfig<PayTypeViewModel> {
        return DataBindingConfig(
            R.layout.activity_pay_type,
            BindingIds.vm,
            PayTypeViewModel::class.java
        )
    }

    override fun initData() {
        // Must run first so the mIsPay subscription exists even when this method returns early.
        super.initData()
        val bundleExtra = intent.getBundleExtra("MemberActivity")
        // Without the launch bundle there is no item to pay for, so the screen closes before any
        // view is set up.
        if (bundleExtra == null){
            finish()
            return
        }

        // Either value may be null; a null id makes the buy button do nothing, and a null price
        // shows as "null" in the button label.
        val id = bundleExtra.getString("key_paytype_id")
        val price = bundleExtra.getString("key_paytype_price")

        LogUtil.debug("id : $id")
        LogUtil.debug("price : $price")

        mBinding.tvPrice.text = price

        mBinding.vTitleBar.setTitleHideRight(resources.getString(R.string.str_cheese_wealth), R.drawable.icon_title_bar_back)
        mBinding.vTitleBar.setOnTitleBarClickListener {
            when (it) {
                TitleBar.ClickTarget.LEFT_ICON -> {
                    finish()
                }
                else -> {
                }
            }
        }

        // 支付宝
        mBinding.rlAliPayLayout.setOnClickListener {
            updatePayOption(0, price)
        }
        // 微信
        mBinding.rlWechatPayLayout.setOnClickListener {
            updatePayOption(1, price)
        }

        // 默认支付宝
        updatePayOption(0, price)
        // 支付
        mBinding.tvBuy.setOnClickListener {
            // The radio state set by updatePayOption decides the channel, and Alipay is selected
            // before any tap.
            if (mBinding.rbAli.isChecked){
                requestAliOrder(id)
            } else {
                requestWechatOrder(id)
            }
        }

        // payResult carries the Alipay order string, which PayResultObserver hands to
        // PayHelper.pay.
        viewModel.payResult.observe(this, PayResultObserver(this))
        // wxOrder fields are passed in this fixed order to payWithWeChat; no success event is
        // posted on this path.
        viewModel.wxOrder.observe(this, Observer<WXOrder> {
            PayHelper().payWithWeChat(
                getWxApi(), it.appid, it.mch_id, it.prepay_id, it.nonce_str, it.timeStamp, it.signType)
        })
    }

    private fun requestWechatOrder(id: String?){
        id?.let {
            viewModel.wechatPay(it, PrefsStore.getToken())
        }
    }

    private fun requestAliOrder(id: String?){
        id?.let {
            viewModel.aliPay(it, PrefsStore.getToken())
        }
    }

    /**
     * Type 0 is Alipay and 1 is WeChat; any other value leaves the label unchanged and unchecks
     * both radios.
     */
    private fun updatePayOption(type: Int, price: String?){
        when(type){
            // 支付宝
            0 -> {
                mBinding.tvBuy.text = String.format(resources.getString(R.string.str_ali_pay_format), price)
            }
            // 微信
            1 -> {
                mBinding.tvBuy.text = String.format(resources.getString(R.string.str_wechat_pay_format), price)
            }
            else -> {

            }
        }
        mBinding.rbAli.isChecked = type == 0
        mBinding.rbWechat.isChecked = type == 1
    }

    /**
     * Holds the activity as a constructor field so the pay callbacks can reach the shared view
     * model.
     */
    class PayResultObserver(private val activity: PayTypeActivity): Observer<String>{
        override fun onChanged(payInfo: String) {
            PayHelper().pay(activity,payInfo, {
                // postValue makes the event arrive on the main thread, where onPayEvent closes
                // this screen.
                activity.globalViewModel.mIsPay.postValue(PayEvent(0))
                Log.e("pay", "成功")
            }) {
                Log.e("pay", "失败 ; ")
            }
        }
    }

    companion object {}

    /**
     * Any non-null event closes the screen, whatever its value; a null event does nothing.
     */
    override fun onPayEvent(event: PayEvent?) {
        event?.let {
            finish()
        }
    }


}
