package com.evlanex.njhealthy.utils.pay;

import java.util.Map;

/**
 * The result Map of an Alipay payment; its "resultStatus" says how the payment ended ("9000" paid).
 */
public class AliPayResult {
    private final String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        String status = rawResult == null ? null : rawResult.get("resultStatus");
        resultStatus = status == null ? "" : status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
