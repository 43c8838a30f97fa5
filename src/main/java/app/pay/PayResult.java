package app.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of PayTask.payV2, a map with the keys resultStatus ("9000" paid, "6001" cancelled by
 * the user, other codes failed or pending), result (the signed order result) and memo (a message).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String resultStatus() {
        return resultStatus;
    }

    public String result() {
        return result;
    }

    public String memo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
