/*
 * Receives callbacks from the WeChat SDK. The launching intent is handled in initData and any
 * later one in onNewIntent, and both route into onResp. A successful sign-in response publishes
 * its state and code on the shared globalViewModel for other screens to observe. Every response,
 * whatever its result, closes the activity.
 */
package com.obvevo.stock.wxapi

import android.content.Intent
import com.obvevo.business_layer.R
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.databinding.ActivityWxEntryBinding
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import thirdparty.app.binding.BindingIds
import app.databinding.DataBindingConfig

class WXEntryActivity : BaseActivity<ActivityWxEntryBinding, WXEntryViewModel>(),
    IWXAPIEventHandler {
    private lateinit var wxApi: IWXAPI
    /**
     * setIntent makes later reads of intent return the new one. This relies on initData having
     * already set wxApi; otherwise the lateinit access throws.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Failed responses and other response types skip publishing and go straight to finish.
        resp.let {
            if (it.errCode == BaseResp.ErrCode.ERR_OK) { // 验证成功
                if (it.type == 1) {// ConstantsAPI.COMMAND_SENDAUTH
                    val response = it as SendAuth.Resp
                    // mState is set before mCode, so an observer reacting to mCode can already
                    // read the matching state.
                    globalViewModel.mState.value = response.state
                    globalViewModel.mCode.value = response.code
                }
            }
        }
        finish()
    }

    override fun getDataBindingConfig(): DataBindingConfig<WXEntryViewModel> {
        return DataBindingConfig(R.layout.activity_wx_entry, BindingIds.vm, WXEntryViewModel::class.java)
    }

    override fun initData() {
        wxApi = getWxApi()
        try {
            wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
