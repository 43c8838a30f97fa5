/*
 * Receives WeChat payment results the same way WXEntryActivity receives sign-in: initData or
 * onNewIntent passes the intent to the SDK, which calls back into onResp. A pay response becomes a
 * PayEvent code posted on globalViewModel.mIsPay, and the activity finishes after any response.
 */
package com.obvevo.stock.wxapi

import android.content.Intent
import com.obvevo.business_layer.R
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.databinding.ActivityWxPayEntryBinding
import com.obvevo.business_layer.event.PayEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import thirdparty.app.binding.BindingIds
import app.databinding.DataBindingConfig

class WXPayEntryActivity : BaseActivity<ActivityWxPayEntryBinding, WXPayEntryViewModel>(),
    IWXAPIEventHandler {
    private lateinit var wxApi: IWXAPI

    override fun getDataBindingConfig(): DataBindingConfig<WXPayEntryViewModel> {
        return DataBindingConfig(R.layout.activity_wx_pay_entry, BindingIds.vm, WXPayEntryViewModel::class.java)
    }

    override fun initData() {
        wxApi = getWxApi()
        try {
            val intent: Intent? = intent
            // A failure here is only printed; the activity then stays open because onResp is never
            // called.
            wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setIntent keeps intent current. wxApi must already be set by initData, or the lateinit
     * access throws.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == 5) {// ConstantsAPI.COMMAND_PAY_BY_WX
            // Result codes map as follows: success posts 0, a general error posts 1 and user
            // cancel posts 2. Any other errCode posts nothing, so listeners receive no event for
            // it.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // postValue delivers on the main thread later, so observers may see it after
                    // finish has already run.
                    globalViewModel.mIsPay.postValue(PayEvent(0))
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    globalViewModel.mIsPay.postValue(PayEvent(1))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    globalViewModel.mIsPay.postValue(PayEvent(2))
                }
            }
        }

        finish()
    }
}
