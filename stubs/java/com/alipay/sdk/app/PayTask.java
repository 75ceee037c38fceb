// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves. Billing, so it
// never pays: payV2 answers "user cancelled" (resultStatus "6001") unless a test has set the next answer
// with setNextResult, which is used once.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 call only. */
    public static synchronized void setNextResult(Map<String, String> result) {
        sNextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (sNextResult != null) {
                Map<String, String> result = new HashMap<>(sNextResult);
                sNextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
