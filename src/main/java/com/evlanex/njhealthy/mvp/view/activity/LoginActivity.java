/*
 * Two login paths end at the presenter. login() hashes the password with MD5 and calls toLogin.
 * wxLogin sends a WeChat auth request, and its reply arrives as a broadcast whose "code"
 * wxReceiver forwards to toWXLogin. The receiver is registered in initView and released in
 * onDestroy. The presenter answers through onLoginSuccess, onLoginFailed or onLoginNeedBindPhone.
 * The last of these opens BindPhoneActivity, and an OK from that screen or from RegisterActivity
 * closes this one.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.new_contact.LoginContact;
import com.evlanex.njhealthy.mvp.new_presenter.LoginPresenter;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with phone and password, or with WeChat. It closes once signed in; registering and binding a phone
 * after a WeChat login end here too.
 */
public class LoginActivity extends MyActivity<LoginPresenter> implements LoginContact.View {
    /**
     * The WeChat request's state. WXEntryActivity broadcasts the state as an action, with WeChat's "code".
     */
    public static final String WX_LOGIN_ACTION = "com.evlanex.njhealthy.WX_LOGIN";
    /**
     * onActivityResult checks these codes; the password-reset screen is started without one.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_BIND_PHONE = 2;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    /**
     * A broadcast without a code, or with an empty one, does nothing.
     */
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                mPresenter.toWXLogin(map);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("登录");
        // Only this app's own WXEntryActivity may deliver the code.
        IntentFilter filter = new IntentFilter(WX_LOGIN_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED exists from Android 13 (API 33), so earlier versions use the
            // two-argument form.
            registerReceiver(wxReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        unregisterReceiver(wxReceiver);
        super.onDestroy();
    }

    @SingleClick
    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_wx_login, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(this, FindPwdActivity.class);
                // The same FindPwdActivity is opened in its "find" mode.
                intent.putExtra("findOrUpdate", "find");
                startActivity(intent);
                break;
            case R.id.tv_wx_login:
                wxLogin();
                break;
            case R.id.tv_agreement:
                openPage("/static/agreement/privacy/tips.html");
                break;
            case R.id.tv_privacy:
                openPage("/static/agreement/privacy/privacyPolicy.html");
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Phone is checked before password, and each failure returns before any request is sent.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            toast(etPwd.getHint());
            return;
        }
        // The password travels hashed, as registering and resetting it send it.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", MD5Util.INSTANCE.strToMD5(pwd));
        mPresenter.toLogin(map);
    }

    private void wxLogin() {
        // The app id is registered with the WeChat API before the installed check and the request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, ConstData.WXAPPID(), true);
        api.registerApp(ConstData.WXAPPID());
        if (!api.isWXAppInstalled()) {
            toast("请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for access to the user's profile, not just a silent login.
        req.scope = "snsapi_userinfo";
        req.state = WX_LOGIN_ACTION;
        api.sendReq(req);
    }

    private void openPage(String path) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page address is the stored Hawk "root_url" followed by the path.
        intent.putExtra("url", Hawk.get("root_url") + path);
        startActivity(intent);
    }

    @Override
    public void onLoginSuccess() {
        toast("登录成功");
        // Only this screen closes; the screen that opened it comes back.
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        toast(msg);
    }

    @Override
    public void onLoginNeedBindPhone() {
        // The outcome is handled in onActivityResult under REQUEST_BIND_PHONE.
        startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_BIND_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens leave the user signed in when they answer OK.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_REGISTER || requestCode == REQUEST_BIND_PHONE)) {
            finish();
        }
    }
}
