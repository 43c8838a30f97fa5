// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, billing, not served here): every payment answers unpaid (6001, the user left without paying) unless a test's own call sets nextResultStatus for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The next payV2's resultStatus, used once; only a test's own call may set it. */
    public static volatile String nextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays orderInfo (Alipay's signed order string); answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        result.put("result", "9000".equals(status) ? tradeResult(orderInfo) : "");
        return result;
    }

    private static String memo(String status) {
        switch (status) {
            case "9000": return "";
            case "8000": return "正在处理中";
            case "6001": return "用户中途取消";
            case "6002": return "网络连接出错";
            default: return "订单支付失败";
        }
    }

    /** The paid trade: the order's app_id, out_trade_no and total_amount as Alipay echoes them. */
    private static String tradeResult(String orderInfo) {
        try {
            Uri order = Uri.parse("?" + orderInfo);
            String biz = order.getQueryParameter("biz_content");
            JSONObject content = biz == null ? new JSONObject() : new JSONObject(biz);
            JSONObject response = new JSONObject()
                    .put("code", "10000").put("msg", "Success")
                    .put("app_id", order.getQueryParameter("app_id"))
                    .put("out_trade_no", content.optString("out_trade_no"))
                    .put("total_amount", content.optString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
