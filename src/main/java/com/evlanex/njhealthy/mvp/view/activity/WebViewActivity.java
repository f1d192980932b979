/*
 * Shows a web page inside the app. initData reads the intent extras, configures the WebView and
 * picks what to load: a URL from the app's own server with the login token added, raw HTML, a
 * plain URL, or, for two keyword values, a patient picker whose choice fetches the real address
 * from the server. The url field is shared state: getUrl fills it from a push deep link or the
 * extras, the fetch callbacks replace it, and sharing and onNewIntent read it. Page JavaScript
 * opens native screens through AndroidJs. CustomWebChromeClient sends file inputs to a picker
 * whose result goes back through mUploadMessageForAndroid5, and isOwnPage decides which pages get
 * the token and geolocation.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xw.base.XBaseActivity;
import com.xw.util.GlideEngine;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;
import com.evlanex.njhealthy.utils.WxShareUtil;
import com.evlanex.njhealthy.widget.pop.SharePopView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends MyActivity {

    private final int REQUESTCODE_ALBUM = 101;
    private final int REQUESTCODE_CAMERA = 102;
    /**
     * Intent extra keys read in initData and getUrl. When EXTRA_TYPE is "html", the EXTRA_URL
     * value is page markup rather than an address.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_SHARE = "is_share";
    public static final String EXTRA_IS_GET_TITLE = "is_get_title";
    String titleStr;
    String url;
    String imageUrl;
    /**
     * backToApp uses this to choose the screen to return to; it knows "makeAppoint", "record",
     * "outPatient" and "hospital".
     */
    String flag;//标志那条支付页面过来的
    /**
     * Passed on unchanged as the HOSCODE_PID_DATE extra of the return screen; toOutpatientPayment
     * builds the same extra as "hosCode,patientId".
     */
    String hosIdAndPatientId;//院区id，就诊人id,就诊日期
    /**
     * When true, the title bar gets a share icon, and onRightClick opens the share popup;
     * otherwise the right click does nothing.
     */
    boolean isShare;
    /**
     * When true, the page's own title replaces the title bar text after each title or page load.
     * getUrl forces it on for push links.
     */
    boolean isGetTitle;

    /**
     * Must be bound before initData runs, since every step there uses it.
     */
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        imageUrl = intent.getStringExtra(EXTRA_IMAGE);
        String type = intent.getStringExtra(EXTRA_TYPE);
        isShare = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
        isGetTitle = intent.getBooleanExtra(EXTRA_IS_GET_TITLE, false);
        // Must run before the url checks further down, because it sets url from either a push deep
        // link or EXTRA_URL.
        getUrl(intent);
        if (isShare) {
            getTitleBar().setRightIcon(R.mipmap.news_share);
        }
        flag = intent.getStringExtra("flag");
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(titleStr)) {
            getTitleBar().setTitle(titleStr);
        }
        // Settings, JavaScript included, are applied before any load so the first page already
        // runs with them.
        defaultSetting();
        // Page scripts call these methods as AndroidJs.back(), AndroidJs.toCall(number) and so on.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paired with onReceivedTitle, so the bar catches the title both when it arrives
                // and when the page finishes.
                if (isGetTitle) {
                    getTitleBar().setTitle(view.getTitle());
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            // These two values are keywords, not addresses: nothing loads until the user picks a
            // patient and the server returns the page URL.
            if (url.equals("5g_medical_image") || url.equals("report_show")) {
                getPatientList();
            } else {
                if (!TextUtils.isEmpty(type) && "html".equals(type)) {
                    // Here url carries the HTML itself, and it loads without the token.
                    webView.loadData(url, "text/html; charset=UTF-8", null);
                } else {
                    String token = Hawk.get("token");
                    // The login token goes to the app's own server only.
                    if (!TextUtils.isEmpty(token) && isOwnPage(url)) {
                        // A "{token}" placeholder is filled in place; with token abc, a URL ending
                        // "?t={token}" becomes "?t=abc". Otherwise the token is sent as a "token"
                        // header on this first request only.
                        if (url.contains("{token}")) {
                            url = url.replace("{token}", token);
                            webView.loadUrl(url);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", token);
                            webView.loadUrl(url, map);
                        }
                    } else {
                        // With no stored token, or a page on another host, the URL loads as given
                        // with no token.
                        webView.loadUrl(url);
                    }
                }
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getUrl(intent);
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void getUrl(Intent intent) {
        Uri data = intent.getData();//如果是消息点击，解析uri
        if (data != null) {
            String dataString = data.toString();
            if (dataString.contains("xgpushscheme://") && dataString.contains("?")) {
                url = dataString.substring(dataString.indexOf("=") + 1);
                // A push link opens pages of the app's own server only.
                if (!isOwnPage(url)) {
                    url = null;
                }
                // Set even when url was cleared, so a later page on the same activity still shows
                // its own title.
                isGetTitle = true;
            } else {
                url = intent.getStringExtra(EXTRA_URL);
            }
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }
    }

    /**
     * Whether the url is a page of the app's server (Hawk "root_url"): same scheme, host and port.
     */
    private static boolean isOwnPage(String url) {
        Uri page = Uri.parse(url);
        Uri root = Uri.parse(Hawk.get("root_url"));
        return root.getScheme() != null && root.getScheme().equals(page.getScheme())
                && root.getHost() != null && root.getHost().equals(page.getHost()) && root.getPort() == page.getPort();
    }

    /**
     * Lists the account's patients in a bottom sheet, where the sheet position matches the list
     * index. An empty or null list shows no sheet and leaves the view blank.
     */
    private void getPatientList() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> list) {
                        if (list != null && list.size() > 0) {
                            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(WebViewActivity.this);
                            for (PatientBean bean : list) {
                                builder.addItem(bean.getRealName());
                            }
                            builder.setTitle("选择就诊人");
                            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                    // url still holds the keyword at this point, so it selects
                                    // which server call turns the chosen patient id into a page
                                    // address.
                                    switch (url) {
                                        case "5g_medical_image":
                                            // The patient id is turned into a string by
                                            // concatenation before it is sent.
                                            get5gMedicalImageUrl(list.get(position).getId() + "");
                                            break;
                                        case "report_show":
                                            getReportShowUrl(list.get(position).getId() + "");
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.build().show();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Server or network failure only shows the message; the view stays empty.
                        toast(msg);
                    }
                }));
    }

    /**
     * On success, the keyword in url is replaced by the returned address and loaded without a
     * token header. An empty reply leaves the keyword and loads nothing.
     */
    private void get5gMedicalImageUrl(String patientId) {
        Http.http.createApi(HttpApi.class).get5gMedicalImageUrl(patientId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            url = s;
                            webView.loadUrl(url);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    //根据就诊人id获取扫描结果链接
    private void getReportShowUrl(String patientId) {
        // Works the same way as get5gMedicalImageUrl, but with the report endpoint.
        Http.http.createApi(HttpApi.class).getReportShowUrl(patientId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            url = s;
                            webView.loadUrl(url);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        if (isShare) {
            showBottomDialog();
        }
    }

    /**
     * Popup index 0 or 1 passes through as the WeChat share type, and any other index passes -1.
     * The current url is shared, with titleStr as both title and description.
     */
    private void showBottomDialog() {
        SharePopView sharePopView = new SharePopView(this, new SharePopView.OnClickListener() {
            @Override
            public void onClick(int index) {
                int shareType = -1;
                switch (index) {
                    case 0:
                        shareType = 0;
                        break;
                    case 1:
                        shareType = 1;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Copied into a final local so the asynchronous Glide callback can read it.
                    int finalShareType = shareType;
                    // The bitmap loads asynchronously, and the share starts only in
                    // onResourceReady, once the thumbnail is ready.
                    Glide.with(WebViewActivity.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, resource, finalShareType);
                        }
                    });
                } else {
                    WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, null, shareType);
                }
            }
        });
        // Built and shown at the bottom each time; the popup is destroyed on dismiss, so each
        // share click builds a new one.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(sharePopView)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only on its first page does the key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Android calls these methods on a WebView background thread, not the UI thread, with
     * arguments given by page script.
     */
    public class AndroidJs {
        @JavascriptInterface
        public void back() {
            // Does nothing when no payment flag was passed, so the page stays open.
            backToApp();
        }

        /**
         * 绑定银行卡返回
         */
        @JavascriptInterface
        public void bindBankCardBack() {
            // The result is set before finish so the screen that started this one receives
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }

        /**
         * 立即注册
         */
        @JavascriptInterface
        public void toRegister() {
            // Opens the hospital list with the "tag" extra, then closes this page so back does not
            // return to it.
            Intent intent = new Intent(WebViewActivity.this, HospitalListActivity.class);
            intent.putExtra("tag", "发热门诊");
            startActivity(intent);
            finish();
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void toCall(String number) {
            if (!TextUtils.isEmpty(number)) {
                // ACTION_DIAL only opens the dialer with "tel:" plus the number filled in; the
                // user still places the call, so no call permission is used.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(phoneIntent);
            }
        }

        /**
         * 图文咨询
         */
        @JavascriptInterface
        public void toPictureAndTextConsultation() {
            Intent intent = new Intent(WebViewActivity.this, PingAnHospitalListActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * 添加就诊人
         */
        @JavascriptInterface
        public void addPatient() {
            Intent intent = new Intent(WebViewActivity.this, AddPatientActivity.class);
            // Reloads the page whenever the add-patient screen returns, whatever its result code,
            // so the page can show the new patient.
            startActivityForResult(intent, new XBaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    webView.reload();
                }
            });
        }

        /**
         * 医生视频呼叫
         */
        @JavascriptInterface
        public void toVideoCall(String roomId, String doctorName) {
            // Both values are required. The stored phone is the user id for both the signature
            // request and the call screen, which also gets the room, signature and doctor name.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(doctorName)) {
                String phone = Hawk.get("phone");
                Http.http.createApi(HttpApi.class).getTXVideoSign(phone)
                        .compose(CommonSchedulers.io2main())
                        .subscribe(new HttpObserver<String>(WebViewActivity.this, new RequestCallBack<String>() {
                            @Override
                            public void success(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    Intent intent = new Intent(WebViewActivity.this, VideoCallingActivity.class);
                                    intent.putExtra("room_id", roomId);
                                    intent.putExtra("user_id", phone);
                                    intent.putExtra("sign", s);
                                    intent.putExtra("doctorName", doctorName);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show("获取的签名为空");
                                }
                            }

                            @Override
                            public void fail(int code, String msg) {
                                ToastUtils.show(msg);
                            }
                        }));
            } else {
                ToastUtils.show("房间号或者医生姓名为空");
            }
        }

        /**
         * 门诊缴费
         */
        @JavascriptInterface
        public void toOutpatientPayment(String hosCode, String patientId) {
            if (!TextUtils.isEmpty(hosCode) && !TextUtils.isEmpty(patientId)) {
                Intent intent = new Intent(WebViewActivity.this, OutpatientPaymentActivity.class);
                // Joins the two values with a comma, the same format backToApp forwards; for "H1"
                // and "42" the extra is "H1,42".
                intent.putExtra("HOSCODE_PID_DATE", hosCode + "," + patientId);
                startActivity(intent);
            } else {
                ToastUtils.show("医院code或者就诊人id为空");
            }
        }

        /**
         * 跳转微信小程序
         */
        @JavascriptInterface
        public void toWeChatMiniProgram(String userName, String path, int miniprogramType) {
            // Builds a WeChat request from the page's mini-program id, path and type, using the
            // app id from ConstData. The send result is not checked.
            IWXAPI api = WXAPIFactory.createWXAPI(WebViewActivity.this, ConstData.WXAPPID());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        }
    }

    /**
     * Each known flag opens its payment or order screen with the saved hospital and patient string
     * and broadcasts a named result event through ListenerManager. "makeAppoint" shares the
     * "record" branch. An unknown flag opens nothing but still closes this page.
     */
    private void backToApp() {
        if (!TextUtils.isEmpty(flag)) {
            Intent intent = new Intent();
            switch (flag) {
                case "makeAppoint":
                case "record"://挂号订单
                    intent.setClass(this, OrderListActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultRecord");
                    break;
                case "outPatient"://门诊缴费
                    intent.setClass(this, OutpatientPaymentActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultOutPatient");
                    break;
                case "hospital"://住院缴费
                    intent.setClass(this, HospitalPrepayActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultHospital");
                    break;
            }
            finish();
        }
    }

/***********************h5相关******************************/

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {//获取文件的mimetype，有多个传入多个
            for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                Log.e("fileChooserParams", fileChooserParams.getAcceptTypes()[i] + "----i=" + i);
            }

            // An input without an accept attribute gives one empty type, and picks images.
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                    && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                selectPic(fileChooserParams.getAcceptTypes()[0], filePathCallback);
            } else {
                // An empty or missing accept type falls back to images, so up to 9 pictures can be
                // picked.
                selectPic("image", filePathCallback);
            }
            return true;
        }

        @Override //h5 定位权限只授予本应用服务器的页面
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location only when the origin matches the app's root server; the last
            // argument false means the choice is not remembered, so it is checked again on the
            // next request.
            callback.invoke(origin, isOwnPage(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The view's current title is shown only when title following is on, so a caller's
            // fixed title is kept otherwise.
            if (isGetTitle) {
                getTitleBar().setTitle(view.getTitle());
            }
        }
    }

    /**
     * Applied once in initData before the first load, and these settings hold for every later
     * page.
     */
    public void defaultSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setBuiltInZoomControls(true); //启用webview对网页中缩放比例的支持
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true); //超出屏幕大小自适应
        webSettings.setLoadWithOverviewMode(true);//跟setUseWideViewPort一起使用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持js弹窗
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);// 允许操作文件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);//支持多可窗口
        webSettings.setSavePassword(false);//关闭密码记录提示保存
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize());
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        //        不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);//不阻塞网络图片
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        // File access stays on, but file URLs cannot read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * The callback is kept in a field so onResult, onCancel and onActivityResult can answer it. A
     * second chooser before an answer replaces the first callback. Images allow up to 9 picks and
     * video allows 1, with compression on.
     */
    private void selectPic(String acceptType, ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        boolean isImage = acceptType.contains("image");
        PictureSelector.create(this)
                .openGallery(isImage ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(isImage ? 9 : 1)
                .compress(true)
                .synOrAsy(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (null != result) {
                            Uri[] uris = new Uri[result.size()];
                            for (int i = 0; i < result.size(); i++) {
                                Log.e("path", result.get(i).getRealPath());
                                // Each picked item's real path becomes a file Uri, in the order
                                // the picker returned them.
                                uris[i] = Uri.fromFile(new File(result.get(i).getRealPath()));
                            }
                            // After an answer the field is cleared so a later cancel or activity
                            // result cannot answer it again.
                            mUploadMessageForAndroid5.onReceiveValue(uris);
                            mUploadMessageForAndroid5 = null;
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mUploadMessageForAndroid5 != null) {
                            // Answering with null tells the WebView the choice was cancelled.
                            // Until some answer is given, the page's file input cannot open
                            // another chooser.
                            mUploadMessageForAndroid5.onReceiveValue(null);
                            mUploadMessageForAndroid5 = null;
                        }
                    }
                });
    }

    /**
     * Holds the pending file-chooser callback of the page's file input; it is null whenever no
     * chooser is waiting.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            if (data == null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
            }
            mUploadMessageForAndroid5 = null;
        } else {
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }
}
