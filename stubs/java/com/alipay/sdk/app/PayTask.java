// Stand-in for the Alipay SDK (com.alipay.sdk): no registry serves it, and as a billing service it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** One Alipay payment. payV2 answers "6001" (cancelled): no order is ever paid here. */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
