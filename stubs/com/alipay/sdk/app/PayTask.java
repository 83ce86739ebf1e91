// Stand-in for the Alipay SDK's PayTask: billing; every payment answers unpaid unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";
    private static String result = "";

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswer(String status, String payResult) {
        resultStatus = status;
        result = payResult;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "9000".equals(resultStatus) ? "" : "unpaid");
        return answer;
    }
}
