/*
 * Receives the push registration result: on success the device token is logged, and on failure an
 * empty line is logged and both failure strings are dropped.
 */
package app.push

import app.common.LogUtil

import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * 友盟推送注册结果回调
 */
class PushRegisterCallback(mPushAgent: PushAgent) : IUmengRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        //注册成功会返回device token
        LogUtil.debug("" + deviceToken)
    }

    override fun onFailure(s: String, s1: String) {
        LogUtil.debug("")
    }

}
