// Stand-in for Umeng push's IUmengCallback (com.umeng.message, a push service, not served here): result of enable/disable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
