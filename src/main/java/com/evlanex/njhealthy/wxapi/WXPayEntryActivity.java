package com.evlanex.njhealthy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.njhealthy.common.ConstData;

/**
 * WeChat Pay's result screen, which WeChat starts after a payment. It passes the payment's outcome to the paying
 * screen as the in-app broadcast "wx_pay" (errCode: 0 paid, -2 cancelled, else failed; errMsg) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstData.WXAPPID(), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /** The SDK calls onResp for a valid answer; anything else just closes the screen. */
    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("wx_pay");
            intent.setPackage(getPackageName());
            intent.putExtra("errCode", resp.errCode);
            intent.putExtra("errMsg", resp.errStr);
            sendBroadcast(intent);
        }
        finish();
    }
}
