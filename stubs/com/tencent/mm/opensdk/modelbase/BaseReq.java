// Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk, a sign-in and pay service, not served here): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Whether the request has what WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
