/*
 * Shows the About screen. initView fills the version and owner labels locally, and initData
 * requests platform info; a successful response is stored in platformInfoBean and its address is
 * shown. Taps on the five bound views start an update check, open one of two policy pages in
 * WebViewActivity, or use the stored platform info to navigate to the address or dial the contact
 * phone. The address and phone actions rely on that request having succeeded; until then, or after
 * a failure, they only show an error toast.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xuexiang.xupdate.XUpdate;
import com.xw.util.PhoneUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PlatformInfoBean;
import com.evlanex.njhealthy.mvp.view.widget.CommonUtils;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.CustomUpdateParser;
import com.evlanex.njhealthy.utils.MapUtil;

/**
 * 关于界面
 */

public class AboutActivity extends MyActivity {

    @BindView(R.id.versionCode)
    TextView versionCode;
    @BindView(R.id.img_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_part)
    TextView tvPart;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Stays null until getPlatformInfo succeeds with a non-null body. It is written only by the
     * success callback in initData and read by the address and call cases, which check it for null
     * first.
     */
    PlatformInfoBean platformInfoBean;

    /**
     * ButterKnife binds this handler to five views, and the switch dispatches on the id of the
     * clicked view.
     */
    @SingleClick
    @OnClick({R.id.go_identifying, R.id.agreement, R.id.agreement_1, R.id.rl_address, R.id.rl_to_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_identifying:
                // Builds an XUpdate check against the version endpoint under the stored root_url.
                // The check is allowed on any network, tinted with selected_color, and the server
                // reply is read by CustomUpdateParser.
                XUpdate.newBuild(getActivity())
                        .updateUrl(Hawk.get("root_url") + "/app/version/info")
                        .isWifiOnly(false)
                        .themeColor(getResources().getColor(R.color.selected_color))
                        .updateParser(new CustomUpdateParser(AboutActivity.this))
                        .update();
                break;
            case R.id.agreement_1:
                Intent intent1 = new Intent(AboutActivity.this, WebViewActivity.class);
                intent1.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/privacyPolicy.html");
                startActivity(intent1);
                break;
            case R.id.agreement:
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/tips.html");
                startActivity(intent);
                break;
            case R.id.rl_address:
                // Navigation needs both the position and the contact address. A null bean, or
                // either value being empty, gives the failure toast instead.
                if (platformInfoBean == null || TextUtils.isEmpty(platformInfoBean.getPosition()) || TextUtils.isEmpty(platformInfoBean.getContactAddress())) {
                    ToastUtils.show("获取地址信息失败");
                } else {
                    MapUtil.toNavigate(AboutActivity.this, platformInfoBean.getContactAddress(), platformInfoBean.getPosition());
                }
                break;
            case R.id.rl_to_call:
                if (platformInfoBean == null || TextUtils.isEmpty(platformInfoBean.getContactPhone())) {
                    ToastUtils.show("获取联系电话失败");
                } else {
                    // Asks for confirmation before dialling. The yes button calls PhoneUtil.toCall
                    // with the stored phone and closes the dialog; the no button only closes it.
                    CustomDialog.Builder builder = new CustomDialog.Builder(AboutActivity.this);
                    builder.setContent("拨打电话", "确定拨打" + platformInfoBean.getContactPhone() + "?", "确定");
                    builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneUtil.toCall(AboutActivity.this, platformInfoBean.getContactPhone());
                            builder.dismiss();
                        }
                    });
                    builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                        }
                    });
                    builder.build().show();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_health_nj;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen has no presenter; its one request is made directly in initData.
        return null;
    }

    @Override
    protected void initView() {
        // Shows the version name with a V prefix; for example, version name 2.1.0 is displayed as
        // V2.1.0.
        versionCode.setText("V" + CommonUtils.getAppVersionName(MyApplication.getInstance()));

        tvPart.setText(ConstData.owner());

        Log.e("about", "initView: "+System.currentTimeMillis() );
        for (int i = 0; i < 80000; i++) {
        }
        Log.e("about", "initView: "+System.currentTimeMillis() );
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getPlatformInfo().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<PlatformInfoBean>() {
                    @Override
                    public void success(PlatformInfoBean data) {
                        // A null body leaves platformInfoBean and the address label as they were,
                        // so the click cases still see null.
                        if (data != null) {
                            platformInfoBean = data;
                            tvAddress.setText(platformInfoBean.getContactAddress());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failure only shows a toast. platformInfoBean stays null, so later
                        // address or call taps show their own failure toasts.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
