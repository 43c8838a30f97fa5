// Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk, a sign-in and pay service, not served here): the app's handle on the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
