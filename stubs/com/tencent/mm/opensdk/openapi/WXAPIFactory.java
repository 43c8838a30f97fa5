// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk, a sign-in and pay service, not served here): sendReq only records the request in sentRequests; WeChat's answer is an intent a run sends to WXEntryActivity / WXPayEntryActivity (extras from BaseResp.toBundle).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** Every request any IWXAPI sent, oldest first. */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    private static class Api implements IWXAPI {
        private String appId;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) return false;
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                Log.w("WXApi", "sendReq refused: invalid request from " + appId);
                return false;
            }
            sentRequests.add(req);
            return true;
        }

        /** Reads WeChat's answer from the intent's extras and hands it to handler.onResp; false for any other intent. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey(BaseResp.KEY_COMMAND_TYPE)) return false;
            BaseResp resp;
            switch (extras.getInt(BaseResp.KEY_COMMAND_TYPE)) {
                case SendAuth.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp(extras);
                    break;
                case PayReq.COMMAND_PAY_BY_WX:
                    resp = new PayResp(extras);
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
