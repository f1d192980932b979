/*
 * Receives the result the WeChat OpenSDK hands back to the app. It turns a successful non-share
 * response into an app-scoped broadcast, then closes itself whatever the outcome. onCreate builds
 * an IWXAPI with the app id from ConstData and passes the launch intent to handleIntent, which
 * calls back onReq or onResp on this activity. On success, the response's state string becomes the
 * broadcast action and its code becomes the "code" extra, so a receiver registered for that action
 * gets the code.
 */
package com.evlanex.YinTongJinRong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.common.ConstData;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full-screen, so this activity, which finishes as soon as a response
        // arrives, shows no status bar meanwhile.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        iwxapi = WXAPIFactory.createWXAPI(this, ConstData.WXAPPID(), false);
        iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                //用于分享时不需要返回的code
                if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    // Any successful response other than a share result is treated as a
                    // SendAuth.Resp, whose state names the action and whose code is the
                    // authorization code.
                    SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                    String action = newResp.state;
                    Intent intent = new Intent(action);
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    String code = newResp.code;
                    Log.e("wx_code", "wx_code received");
                    intent.putExtra("code",code);
                    sendBroadcast(intent);
                }
                // Every branch of the switch finishes the activity, so it never stays open after a
                // response.
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("WXEntryActivity", "onStart: " );
        // Registration happens in onStart and is undone in onDestroy.
        RxBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("WXEntryActivity", "onDestroy: " );
        RxBus.getDefault().unregister(this);
    }
}
