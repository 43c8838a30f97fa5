/*
 * Starts payments through two SDKs. pay runs the Alipay PayTask on a new thread, because payV2
 * returns its result only when the payment flow ends, and then reports success or error on the
 * main thread. payWithWeChat only fills a PayReq and sends it; the outcome arrives later through
 * WXPayEntryActivity.
 */
package app.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class PayHelper {


    fun pay(activity: Activity, orderInfo: String, onSucceed: () -> Unit, onError: (String) -> Unit) {
        // Each call starts its own thread, so two quick calls run two payments at once.
        val payRunnable = PayRunnable(activity, orderInfo, onSucceed, onError)

        val payThread = Thread(payRunnable)
        payThread.start()
    }


    fun payWithWeChat(
        wxApi: IWXAPI,
        wxAppId: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        sign: String
    ) {
        var req = PayReq()
        req.appId = wxAppId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.packageValue = "Sign=WXPay"
        req.sign = sign


        wxApi.sendReq(req)
    }

    class PayRunnable(
        private val activity: Activity,
        private val orderInfo: String,
        private val onSucceed: () -> Unit,
        private val onError: (String) -> Unit
    ) : Runnable {

        override fun run() {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            // Results are delivered on the main thread
            val mHandler = Handler(Looper.getMainLooper())
            mHandler.post {
                // The result from payV2 is cast unchecked to a string map. Only the status 9000
                // counts as success; every other status, including an empty one, goes to onError
                // unchanged.
                val payResult = PayResult(result as Map<String, String>)
                val resultStatus = payResult.resultStatus()
                if (TextUtils.equals(resultStatus, "9000")) {
                    onSucceed.invoke()
                } else {
                    Log.e("pay", "失败 ; $resultStatus")
                    onError.invoke(resultStatus)
                }
            }
        }

    }
}
