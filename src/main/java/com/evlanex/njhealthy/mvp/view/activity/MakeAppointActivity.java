/*
 * initView reads the extras. initData loads the slot through appointSchedule and, when no
 * patientId was passed, loads the patient list to pick a default. The patient can be changed
 * through ChoosePatientActivity. Submitting sends hospitalCode, scheduleId and patientId as JSON
 * to appointRegister, or adds orderNo and sends to replaceNo. The presenter's setGoPay answer
 * opens PayActivity when there is a fee above zero, otherwise PayForResultActivity, and closes
 * this screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.MakeAppointContact;
import com.evlanex.njhealthy.mvp.new_presenter.MakeAppointPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Confirms a registration: shows the slot (hospital, department, doctor, time, fee), takes the patient and
 * submits, then hands over to payment. Extras: "hospitalCode", "scheduleId", optional "patientId" and
 * "patientName", and "orderNo", which when set makes this a waiting-list (候补) booking for that order.
 */
public class MakeAppointActivity extends MyActivity<MakeAppointPresenter> implements MakeAppointContact.View {
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Sent as the "flag" extra to whichever screen setGoPay opens.
     */
    private static final String FLAG = "makeAppoint";

    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_patient)
    TextView tvPatient;

    private String hospitalCode;
    private String scheduleId;
    private String orderNo;
    private String patientId;
    /**
     * Stays null until setAppointData runs. Submitting does nothing before then, and setGoPay
     * reads the date and fee from it.
     */
    private PreregisterBean preregister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_appoint;
    }

    @Override
    protected MakeAppointPresenter initPresenter() {
        return new MakeAppointPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("确认挂号");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        scheduleId = getIntent().getStringExtra("scheduleId");
        orderNo = getIntent().getStringExtra("orderNo");
        patientId = getIntent().getStringExtra("patientId");
        // Without a "patientName" extra the field stays empty until the patient list answers.
        tvPatient.setText(getIntent().getStringExtra("patientName"));
    }

    @Override
    protected void initData() {
        mPresenter.appointSchedule(hospitalCode, scheduleId);
        if (TextUtils.isEmpty(patientId)) {
            mPresenter.patientList();
        }
    }

    @Override
    public void setAppointData(PreregisterBean bean) {
        preregister = bean;
        tvHospital.setText(bean.getHospitalName());
        tvDepartment.setText(bean.getDepartmentName());
        tvDoctor.setText(bean.getDoctorName());
        tvTime.setText(bean.getAppointDate() + " " + bean.getSeeTime());
        // Two decimals, e.g. a fee of 12.5 shows ¥12.50.
        tvFee.setText("¥" + String.format("%.2f", bean.getRegisteredFeeAmount()));
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // The default patient, else the first one.
        PatientBean chosen = null;
        for (PatientBean patient : patientBeans) {
            // Keeps the first patient unless a later one is the default and the current pick is
            // not. Example: A(0), B(1), C(1) picks B. An empty list picks nobody.
            if (chosen == null || patient.isDefault() == 1 && chosen.isDefault() != 1) {
                chosen = patient;
            }
        }
        if (chosen != null) {
            patientId = chosen.getId() + "";
            tvPatient.setText(chosen.getRealName());
        }
    }

    @SingleClick
    @OnClick({R.id.rl_choose_patient, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_choose_patient) {
            Intent intent = new Intent(this, ChoosePatientActivity.class);
            intent.putExtra("realName", tvPatient.getText().toString());
            startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
            return;
        }
        // Submitting is ignored until the slot details have loaded.
        if (preregister == null) {
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("scheduleId", scheduleId);
        map.put("patientId", patientId);
        // With no orderNo this is an ordinary registration; with one it is a waiting-list booking
        // against that order.
        if (TextUtils.isEmpty(orderNo)) {
            mPresenter.appointRegister(RequestBodyUtil.creatJsonRequestBody(map));
        } else {
            map.put("orderNo", orderNo);
            mPresenter.replaceNo(RequestBodyUtil.creatJsonRequestBody(map));
        }
    }

    @Override
    public void setGoPay(String payNo) {
        // Joins three values with commas, e.g. hospital H01 and patient 7 give "H01,7," followed
        // by the appointment date.
        String hosIdAndPatientId = hospitalCode + "," + patientId + "," + preregister.getAppointDate();
        Intent intent;
        // A fee of zero or less skips payment and goes straight to the success screen.
        if (preregister.getRegisteredFeeAmount() > 0) {
            intent = new Intent(this, PayActivity.class);
            intent.putExtra("payNo", payNo);
            intent.putExtra("payMoney", String.format("%.2f", preregister.getRegisteredFeeAmount()));
            intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
        } else {
            intent = new Intent(this, PayForResultActivity.class);
            intent.putExtra("payTag", "挂号成功");
            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        }
        intent.putExtra("flag", FLAG);
        startActivity(intent);
        // This screen closes, so going back from payment does not return to the form.
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PATIENT_REQUESTCODE && resultCode == RESULT_OK && data != null) {
            // The chosen patient comes back under the "PatientBean" key; a missing one leaves the
            // current choice.
            PatientBean patient = data.getParcelableExtra("PatientBean");
            if (patient != null) {
                patientId = patient.getId() + "";
                tvPatient.setText(patient.getRealName());
            }
        }
    }
}
