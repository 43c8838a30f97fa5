package app.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of PayTask.payV2: a map whose key resultStatus is "9000" when paid, "6001" when cancelled by
 * the user, another code when failed or pending.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            }
        }
    }

    public String resultStatus() {
        return resultStatus;
    }
}
