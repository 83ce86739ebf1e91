// Stand-in for the Alipay SDK's AuthTask: sign-in; every request answers not authorised unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static String resultStatus = "6001";
    private static String result = "";

    public AuthTask(Activity activity) {
    }

    /** For tests only: result is the "result_code=...&auth_code=..." text the app parses. */
    public static void setAnswer(String status, String authResult) {
        resultStatus = status;
        result = authResult;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "9000".equals(resultStatus) ? "" : "not authorised");
        return answer;
    }
}
