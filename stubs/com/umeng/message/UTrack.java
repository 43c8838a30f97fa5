// Stand-in for Umeng push's UTrack (com.umeng.message, a push service, not served here): only its alias callback.
package com.umeng.message;

public class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
