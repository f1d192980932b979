package com.evlanex.njhealthy.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a server-signed Alipay order as soon as it is made. The SDK call blocks, so it runs off the main thread;
 * its result Map is posted to handler as the Message's obj.
 */
public class AliPayUtil {

    public AliPayUtil(Activity activity, Handler handler, String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            handler.sendMessage(Message.obtain(handler, 0, result));
        }).start();
    }
}
