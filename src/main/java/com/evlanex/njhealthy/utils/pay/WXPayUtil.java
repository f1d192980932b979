/*
 * Copies a WXPayInfo from the server field by field into the SDK's PayReq and sends it. Before
 * that it registers the app id and checks that WeChat is installed.
 */
package com.evlanex.njhealthy.utils.pay;

import android.app.Activity;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.njhealthy.common.ConstData;

/**
 * Hands a server-made WeChat Pay order to WeChat. Its answer comes back through wxapi.WXPayEntryActivity.
 */
public class WXPayUtil {

    /**
     * The class holds no state, so each payment can use a fresh instance.
     */
    public static WXPayUtil newInstance() {
        return new WXPayUtil();
    }

    /** extData comes back unchanged in WeChat's answer. */
    public void pay(Activity activity, WXPayInfo info, String extData) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstData.WXAPPID(), true);
        api.registerApp(ConstData.WXAPPID());
        // When WeChat is not installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        // Values are copied unchanged, so a null in info goes straight into the request.
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimeStamp();
        req.sign = info.getSign();
        req.extData = extData;
        api.sendReq(req);
    }
}
