package com.talvozo.shanyueshenghuo.ui.user.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay payV2 call, read from the map the SDK returns
 * (keys resultStatus, result, memo). A resultStatus of "9000" means the payment succeeded.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null. Keys other than resultStatus, result and memo are
     * ignored, and they are matched case-sensitively.
     */
    public AlipayResult(Map<String, String> rawResult) {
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

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // A missing field prints as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
