/*
 * Shows the outcome of a payment or registration and decides where the user goes next. On success
 * it may look up the hospital's name and add it to a locally stored list of hospital names, newest
 * first. On failure it shows the reason passed in. The back arrow, hardware back and both buttons
 * all run setBackClick with the same flag. That method clears the activity stack, opens the screen
 * that matches the flag, and broadcasts the flag over RxBus.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 缴费结果
 */
public class PayForResultActivity extends MyActivity {
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_failed)
    LinearLayout llFailed;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    /**
     * Every one of these four fields is overwritten in initView from the intent extras, so each
     * can end up null.
     */
    String payTag = "";
    String flag = "";
    String failedReason = "";
    String hosIdAndPatientId = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        Intent it = getIntent();
        payTag = it.getStringExtra("payTag");
        flag = it.getStringExtra("flag");
        failedReason = it.getStringExtra("failedReason");
        hosIdAndPatientId = it.getStringExtra("HOSCODE_PID_DATE");
        // Only these two result strings count as success. Any other payTag, null included, shows
        // the failure layout.
        if ("支付成功".equals(payTag) || "挂号成功".equals(payTag)) {
            llSuccess.setVisibility(View.VISIBLE);
            if ("record".equals(flag) || "makeAppoint".equals(flag)) {
                // The extra holds comma-separated values whose first entry is used as the hospital
                // id, so "H01,P9,..." looks up "H01".
                String hosIdStr = hosIdAndPatientId.split(",")[0];
                getHospitalInfo(hosIdStr);
            }
        } else {
            llFailed.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(failedReason)) {
                tvReason.setText(failedReason);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * 获取医院信息
     *
     * @param hosId 医院id
     */
    private void getHospitalInfo(String hosId) {
        Http.http.createApi(HttpApi.class).getHospitalName(hosId).
                compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Map<String, String>>(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> map) {
                        // A missing map or name is ignored, so nothing is saved.
                        if (map != null) {
                            save(map.get("hospitalName"));
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed lookup shows a toast but does not change the result screen.
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * 保存医院信息
     *
     * @param hospitalName 医院名称
     */
    private void save(String hospitalName) {
        // Copying the list into a HashSet detects a duplicate without changing the list. For
        // ["A","B"], saving "C" gives ["C","A","B"], while saving "A" leaves it unchanged. The
        // list is written back under the same key either way.
        if (!TextUtils.isEmpty(hospitalName)) {
            List<String> hospitalLists = Hawk.get("gone_key");
            if (hospitalLists == null) {
                hospitalLists = new ArrayList<>();
                hospitalLists.add(hospitalName);
            } else {
                if (new HashSet<>(hospitalLists).add(hospitalName)) {
                    //Set实现不重复
                    hospitalLists.add(0, hospitalName);
                }
            }
            Hawk.put("gone_key", hospitalLists);
        }
    }

    @SingleClick
    @Override
    public void onLeftClick(View v) {
        setBackClick(flag);
    }

    @SingleClick
    @OnClick({R.id.btn_completed, R.id.btn_reAppoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_completed:
            case R.id.btn_reAppoint:
                setBackClick(flag);
                break;
        }
    }

    @SingleClick
    @Override
    public void onBackPressed() {
        // Default back handling runs first; the flag-based navigation below still follows it.
        super.onBackPressed();
        setBackClick(flag);
    }

    private void setBackClick(String clickFrom) {
        Class<?> targetClass = null;
        boolean selfPermit = true;
        // Everything except MainActivity and this screen is closed before navigating, so the
        // target opens on top of MainActivity.
        ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, PayForResultActivity.class);
        Intent intent = new Intent();
        switch (clickFrom) {
            case "selfPermit":
                targetClass = SelfPermitOrderActivity.class;
                break;
            case "hospital":
                targetClass = HospitalPrepayActivity.class;
                break;
            case "makeAppoint":
            case "record":
                targetClass = AppointRecordListActivity.class;
                break;
            case "nucleicAcid":
                // Order lists are reused here, with isSelfPermit=false telling
                // SelfPermitOrderActivity to act in the non-self-permit mode.
                selfPermit = false;
                targetClass = SelfPermitOrderActivity.class;
                intent.putExtra("isSelfPermit", selfPermit);
                break;
            case "outPatient":
                targetClass = OutpatientPaymentActivity.class;
                break;
            // An unknown flag starts nothing and leaves this screen open, though the stack has
            // already been cleared.
            default:
                break;
        }
        if (targetClass != null) {
            intent.setClass(this, targetClass);
            // The hospital/patient extra is forwarded unchanged, so the target screen gets the
            // same value this screen received.
            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
            startActivity(intent);
            // 通知订阅者本次支付来源
            RxBus.getDefault().send(1, clickFrom);
            finish();
        }
    }
}
