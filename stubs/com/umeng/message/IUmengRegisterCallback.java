// Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message, a push service, not served here): result of register, with the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
