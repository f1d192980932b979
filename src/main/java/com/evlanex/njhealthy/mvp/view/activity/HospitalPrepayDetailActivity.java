/*
 * Tops up the prepayment for one stay. initData shows the stay handed in and closes at once
 * without it. Submit checks the amount, fixes it to two decimals and posts a JSON charge through
 * the presenter. setGoPay then opens PayActivity with the returned payNo, the same amount and a
 * comma-joined hospital code, patient id and current date. The screen listens on ListenerManager
 * until onDestroy.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalPrepayDetailPresenter;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 预缴充值: tops up the prepayment of the stay handed in (Serializable "HospitalPrepayBean", with "hospitalCode"
 * and "patientId"). The charge gives a payNo, paid in PayActivity with flag "hospital".
 */
public class HospitalPrepayDetailActivity extends MyActivity<HospitalPrepayDetailPresenter>
        implements HospitalPrepayDetailContact.View, ListenerManager.IListener {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_prepay_sum)
    TextView tvPrepaySum;
    @BindView(R.id.et_money)
    EditText etMoney;

    private HospitalPrepayBean prepayBean;
    /**
     * The money is kept as the formatted string, so PayActivity shows exactly the amount that was
     * charged.
     */
    private String hospitalCode, patientId, money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_prepay_detail;
    }

    @Override
    protected HospitalPrepayDetailPresenter initPresenter() {
        return new HospitalPrepayDetailPresenter(this);
    }

    @Override
    protected void initView() {
        ListenerManager.getInstance().registerListener(this);
    }

    @Override
    protected void initData() {
        prepayBean = (HospitalPrepayBean) getIntent().getSerializableExtra("HospitalPrepayBean");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        patientId = getIntent().getStringExtra("patientId");
        // Without a stay there is nothing to top up, so the screen closes.
        if (prepayBean == null) {
            finish();
            return;
        }
        tvName.setText("就诊人：" + prepayBean.getName());
        tvHosno.setText("住院号：" + prepayBean.getHosNo());
        tvDepartment.setText("科室：" + prepayBean.getDepartmentName());
        tvPrepaySum.setText("预缴余额：￥" + String.format("%.2f", prepayBean.getPrepaySum()));
    }

    @SingleClick
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        double amount;
        try {
            amount = Double.parseDouble(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Unparsable input counts as 0, so one check rejects blank, non-numeric, zero and
            // negative amounts.
            amount = 0;
        }
        if (amount <= 0) {
            toast("请输入正确的预缴金额");
            return;
        }
        hideSoftKeyboard();
        // For example, "50" becomes "50.00" and "0.5" becomes "0.50".
        money = String.format("%.2f", amount);
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("patientId", patientId);
        params.put("hosNo", prepayBean.getHosNo());
        params.put("money", money);
        mPresenter.prepayCharge(RequestBodyUtil.creatJsonRequestBody(params));
    }

    @Override
    public void setGoPay(String payNo) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payNo", payNo);
        intent.putExtra("payMoney", money);
        intent.putExtra("flag", "hospital");
        // The parts are joined with commas: hospital code, patient id, then today's date in
        // year-month-day form.
        intent.putExtra("hosIdAndPatientId", hospitalCode + "," + patientId + "," + DateUtil.getCurDateStr(DateUtil.FORMAT_YMD));
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }

    @Override
    public void notifyAction(String action) {
        // Paid through a web page, which opened a fresh prepay screen: this one is done.
        if ("payResultHospital".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the manager stops calling a destroyed screen.
        ListenerManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }
}
