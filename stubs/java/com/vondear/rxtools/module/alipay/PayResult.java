// Stands in for RxTools' alipay PayResult (com.vondear.rxtools.module.alipay): reads the map PayTask.payV2
// answers.
package com.vondear.rxtools.module.alipay;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
