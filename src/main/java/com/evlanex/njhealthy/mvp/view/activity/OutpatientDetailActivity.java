/*
 * Shows one outpatient bill passed in as a Parcelable and offers the one action its pay status
 * allows. An unpaid bill goes through createOrder, and createOrderSuccess hands the returned pay
 * number to PayActivity. A paid bill goes through a confirm dialog to refund, and refundSuccess
 * returns RESULT_OK so the bill list can reload. Registration with ListenerManager in initView,
 * undone in onDestroy, lets a finished web payment close this screen through notifyAction.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailItem;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.OutpatientDetailPresenter;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;
import com.evlanex.njhealthy.mvp.view.adapter.OutpatientDetailAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One outpatient bill (Parcelable "OutpatientDetailBean") with its items. Unpaid (payStatus 1): create the
 * payment order and pay it. Paid (2): refund, then RESULT_OK. Refunded (3): nothing to do.
 */
public class OutpatientDetailActivity extends MyActivity<OutpatientDetailPresenter>
        implements OutpatientDetailContact.View, ListenerManager.IListener {
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn)
    Button btn;

    /**
     * Set once in initData and read by the click handler and createOrderSuccess; a missing bill
     * finishes the screen instead of showing it.
     */
    private OutpatientDetailBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outpatient_detail;
    }

    @Override
    protected OutpatientDetailPresenter initPresenter() {
        return new OutpatientDetailPresenter(this);
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        ListenerManager.getInstance().registerListener(this);
    }

    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("OutpatientDetailBean");
        // Without a bill there is nothing to show or pay, so the screen closes at once.
        if (bean == null) {
            finish();
            return;
        }
        tvHospitalName.setText("医院：" + bean.getHospitalName());
        tvPatient.setText("就诊人：" + bean.getPatientName());
        tvDepartment.setText("科室：" + bean.getDepartmentName());
        tvDoctor.setText("医生：" + bean.getDoctorName());
        tvTime.setText("开单时间：" + bean.getDateTime());
        // Two decimals, e.g. a money value of 12.5 shows as ￥12.50; createOrderSuccess formats the
        // amount the same way for PayActivity.
        tvMoney.setText("￥" + String.format("%.2f", bean.getMoney()));
        // A bill without items gets an empty list rather than null for the adapter.
        rv.setAdapter(new OutpatientDetailAdapter(bean.getDetailList() == null ? new ArrayList<OutpatientDetailItem>() : bean.getDetailList()));
        // Statuses outside 1 to 3 set neither the status text nor the button, leaving the layout's
        // defaults; status 3 sets only the text.
        switch (bean.getPayStatus()) {
            case 1:
                tvStatus.setText("待付");
                btn.setText("立即缴费");
                btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvStatus.setText("已付");
                btn.setText("申请退款");
                btn.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvStatus.setText("已退");
                break;
        }
    }

    @SingleClick
    @OnClick(R.id.btn)
    public void onViewClicked() {
        // The click acts on the status passed in, which this screen never changes; for any status
        // other than 1 or 2 nothing happens.
        if (bean.getPayStatus() == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("hospitalCode", bean.getHospitalCode());
            params.put("patientId", bean.getPatientId());
            params.put("cosId", bean.getCosId());
            // The JSON body carries the hospital code, the patient id and the bill's cosId; the
            // pay number comes back through createOrderSuccess.
            mPresenter.createOrder(RequestBodyUtil.creatJsonRequestBody(params));
        } else if (bean.getPayStatus() == 2) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setContent("申请退款", "确定退还本次缴费？", "退款");
            builder.addViewOnclick(R.id.yes, v -> {
                builder.dismiss();
                // The refund is sent only after the user confirms, keyed by the bill's pay number.
                mPresenter.refund(bean.getPayNo());
            });
            builder.addViewOnclick(R.id.no, v -> builder.dismiss());
            builder.build().show();
        }
    }

    @Override
    public void createOrderSuccess(String payNo) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payNo", payNo);
        // The amount goes to PayActivity as text with two decimals, matching the price shown here.
        intent.putExtra("payMoney", String.format("%.2f", bean.getMoney()));
        intent.putExtra("flag", "outPatient");
        // The payment result brings the user back to this hospital's and patient's bills.
        intent.putExtra("hosIdAndPatientId", bean.getHospitalCode() + "," + bean.getPatientId() + ","
                + DateUtil.getCurDateStr(DateUtil.FORMAT_YMD));
        // The extra above is "hospitalCode,patientId,today", e.g. "H1,7,<today>", the comma layout
        // OutpatientPaymentActivity splits. This screen stays open during payment and is closed by
        // notifyAction afterwards.
        startActivity(intent);
    }

    @Override
    public void refundSuccess() {
        toast("退款申请成功");
        // RESULT_OK tells the caller the bill changed; OutpatientPaymentActivity reloads its list
        // on this result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }

    @Override
    public void notifyAction(String action) {
        // Paid through a web page, which opened a fresh bill list: this bill is stale.
        if ("payResultOutPatient".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from initView, so notifyAction no longer reaches this destroyed
        // screen.
        ListenerManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }
}
