/*
 * Shows a notice page in a WebView with a confirm button below it that stays disabled for a
 * ten-second countdown. The URL and title come from intent extras. The title sets the title bar
 * and picks both the button text and the screen opened when the button is pressed. A back press
 * steps back through the web history before leaving the screen. The countdown is cancelled on
 * destroy.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.xw.base.XBaseActivity;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

public class WebViewBtnActivity extends MyActivity {

    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Extra keys read in initData; the self-permit branch forwards all extras, so these also reach
     * the next screen.
     */
    public final static String EXTRA_URL = "url";
    public final static String EXTRA_TITLE = "title";

    String url;
    String titleStr;
    /**
     * Default button text; initData replaces it only when a title extra is present.
     */
    String btnStr = "我已阅读并了解相关信息";
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_btn;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin without prompting; the third argument false
                // means the grant is not retained.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the chooser request is handled here;
                // filePathCallback is not called in this method.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // 证书校验失败时不加载页面
                handler.cancel();
            }
        });
        webView.loadUrl(url);

        // With an empty title, the title bar keeps its default and btnStr keeps the default text.
        if(!TextUtils.isEmpty(titleStr)){
            getTitleBar().setTitle(titleStr);
            if("预约规则".equals(titleStr)){
                btnStr = "同意以上规则，去预约";
            }else {
                btnStr = "我已阅读并了解相关信息";
            }
        }

        // The countdown runs 10000 ms with 1000 ms ticks. millisUntilFinished/1000 truncates, so 9500 ms left shows
        // as "(9s)". The button is disabled on every tick and enabled only in onFinish, so it
        // cannot be pressed early.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setEnabled(false);
                btn.setBackgroundColor(Color.parseColor("#cccccc"));
                int second = (int) (millisUntilFinished / 1000);
                btn.setText(btnStr + "(" + second + "s)");
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setBackgroundColor(Color.parseColor("#5095FF"));
                btn.setText(btnStr);
            }
        }.start();

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed only when the WebView has history; otherwise the default key handling
        // applies.
        if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SingleClick
    @OnClick(R.id.btn)
    public void onViewClicked() {
        // An empty title, or a title matching no case, makes the button do nothing.
        if(!TextUtils.isEmpty(titleStr)){
            switch (titleStr){
                case "预约规则":
                    // Records that the appointment rules were read before opening the hospital
                    // list.
                    Hawk.put("isSeeAppointRule",true);
                    startActivity(HospitalListActivity.class);
                    finish();
                    break;
                case "献血须知":
                    // This screen stays open underneath and finishes only when the appointment
                    // screen returns RESULT_OK; any other result leaves the user back here.
                    startActivityForResult(DonateBloodAppointActivity.class, new XBaseActivity.OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if(resultCode == RESULT_OK){
                                finish();
                            }
                        }
                    });
                    break;
                case "自助开单须知":
                case "核酸检测须知":
                    Intent intent = new Intent(WebViewBtnActivity.this,SelfPermitActivity.class);
                    // Copies every extra of this screen's intent, url and title included, then
                    // sets the title explicitly again.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("title",titleStr);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks from updating the button once the activity is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
