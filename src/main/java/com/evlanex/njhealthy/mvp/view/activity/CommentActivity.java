/*
 * Lets the patient rate and review the doctor of one appointment order. initData reads orderNo and
 * hospitalCode from the intent and loads a DoctorEvaluate. Its names and visit time fill the
 * header, and its doctor code is needed for the submit request. Tapping submit checks that the
 * evaluation has loaded and that text was entered. It then posts the star rating, text, doctor
 * code, hospital code and order number. On success it opens AppointRecordListActivity, sends an
 * RxBus event and closes.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DoctorEvaluate;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.widget.StarBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价医生
 */
public class CommentActivity extends MyActivity {
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_department_name)
    TextView tvDepartmentName;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.starBarView)
    StarBarView ratingBar;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Both values come from the intent and are used twice: in the load request and again in the
     * submit request.
     */
    String orderNo;
    String hospitalCode;


    /**
     * Stays null until the load succeeds with a non-null body. Until then, submit returns without
     * doing anything.
     */
    DoctorEvaluate mDoctorEvaluate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        getDoctorEvaluate();
    }

    private void getDoctorEvaluate() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("hospitalCode", hospitalCode);
        Http.http.createApi(HttpApi.class).getDoctorEvaluate(params).compose(CommonSchedulers.<DoctorEvaluate>io2main()).subscribe(new HttpObserver(this, new RequestCallBack<DoctorEvaluate>() {
            @Override
            public void success(DoctorEvaluate doctorEvaluate) {
                mDoctorEvaluate = doctorEvaluate;
                // A null body leaves the labels empty and mDoctorEvaluate null, so submit stays a
                // no-op.
                if (mDoctorEvaluate != null) {
                    tvDoctorName.setText(mDoctorEvaluate.getDoctorName());
                    tvHospitalName.setText(mDoctorEvaluate.getHospitalName());
                    tvDepartmentName.setText(mDoctorEvaluate.getDepartmentName());
                    tvDate.setText(mDoctorEvaluate.getSeeTime());
                }
            }

            @Override
            public void fail(int eCode, String msg) {
                ToastUtils.show(msg);
            }
        }));
    }


    @OnClick(R.id.btn_submit)
    @SingleClick
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Returns silently with no message, for example while the load is still running or after
        // it failed.
        if (mDoctorEvaluate == null) return;
        String content = etContent.getText().toString();
        // Only an empty string is rejected. TextUtils.isEmpty does not trim, so text made only of
        // spaces is accepted.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请写下您对医生的评价");
            return;
        }

        // Values are typed Object so the star rating can be sent as the star bar returns it,
        // alongside the string fields.
        Map<String, Object> params = new HashMap<>();
        params.put("doctorCode", mDoctorEvaluate.getDoctorCode());
        params.put("score", ratingBar.getStarRating());
        params.put("content", content);
        params.put("hospitalCode", hospitalCode);
        params.put("orderNo", orderNo);
        Http.http.createApi(HttpApi.class).commentDoctor(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String o) {
                        Intent intent = new Intent(CommentActivity.this, AppointRecordListActivity.class);
                        // Passes the HOSCODE_PID_DATE extra this screen received on to the record
                        // list unchanged.
                        intent.putExtra("HOSCODE_PID_DATE", getIntent().getStringExtra("HOSCODE_PID_DATE"));
                        startActivity(intent);

                        // Sends code 1 with the text "record" on the default bus for any
                        // subscriber listening to that code, then closes this screen.
                        RxBus.getDefault().send(1, "record");
                        finish();
                    }

                    @Override
                    public void fail(int eCode, String msg) {
                        // A failed submit keeps the screen open with the entered text and rating,
                        // so the user can try again.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
