/*
 * Shows one patient's inpatient stay and prepayments, driven by two strings: hospitalCode and
 * patientId. initData seeds them from "HOSCODE_PID_DATE" or "hospitalBean" and requests the
 * patients. setPatientList settles the patient and requests the hospitals. setHospitalList then
 * asks for the stay only when both are set and the code is found, and the result fills the header
 * block and the list. Choosers and pull-to-refresh re-enter this chain. The screen listens on
 * ListenerManager from initView until onDestroy.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalPrepayPresenter;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalPrepayAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院预缴: one patient's stay at one hospital (number, department, bed, totals) and its prepayments. Loads as a
 * chain: patients, then hospitals, then the stay. "预缴充值" opens HospitalPrepayDetailActivity to top up.
 */
public class HospitalPrepayActivity extends MyActivity<HospitalPrepayPresenter>
        implements HospitalPrepayContact.View, OnRefreshListener, ListenerManager.IListener {
    /**
     * Request codes that tell the two chooser results apart in onActivityResult.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.tv_cost_sum)
    TextView tvCostSum;
    @BindView(R.id.tv_prepay_sum)
    TextView tvPrepaySum;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_prepay)
    Button btnPrepay;

    private HospitalPrepayAdapter adapter;
    /**
     * The last stay loaded, handed to the top-up screen. It is null when the patient has no stay
     * there.
     */
    private HospitalPrepayBean prepayBean;
    /**
     * Empty means not chosen yet, and refreshData refuses to query until both are filled.
     */
    private String hospitalCode, patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_prepay;
    }

    @Override
    protected HospitalPrepayPresenter initPresenter() {
        return new HospitalPrepayPresenter(this);
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalPrepayAdapter(new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无住院预缴信息", -1));
        rv.setAdapter(adapter);
        ListenerManager.getInstance().registerListener(this);
    }

    @Override
    protected void initData() {
        // "hospitalCode,patientId,date" from a payment result preselects both.
        String hosCodePidDate = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hosCodePidDate)) {
            // For example, "H1,42,x" gives hospitalCode H1 and patientId 42. A value without a
            // comma sets only the hospital, and any third part is ignored.
            String[] split = hosCodePidDate.split(",");
            hospitalCode = split[0];
            patientId = split.length > 1 ? split[1] : null;
        }
        HospitalBean hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            // The arrow shows only when the hospital row can still be changed.
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            // A "hospitalBean" extra overrides any hospital code taken from "HOSCODE_PID_DATE".
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
        }
        mPresenter.patientLists();
    }

    private void refreshData(boolean showLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            // The spinner is stopped before each early return so a pull-to-refresh does not keep
            // spinning.
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("patientId", patientId);
        mPresenter.hospitalPrepayInfo(params, showLoading);
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        for (PatientBean patientBean : patientBeans) {
            // With a preset patientId, the patient is matched by id. Otherwise the first default
            // patient is taken. If nothing matches, patientId keeps its old value.
            if (TextUtils.isEmpty(patientId) ? patientBean.isDefault() == 1 : patientId.equals(patientBean.getId() + "")) {
                patientId = patientBean.getId() + "";
                tvPatient.setText(patientBean.getRealName());
                break;
            }
        }
        // Hospitals are requested whether or not a patient was found.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalBeans) {
        refreshLayout.finishRefresh();
        // The stay is queried only when both values are set and the code appears in the list. The
        // name from the list then replaces any name shown.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            for (SimpleHospitalBean bean : hospitalBeans) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
    }

    @Override
    public void getHospitalPrepayInfoSuccess(HospitalPrepayBean bean) {
        refreshLayout.finishRefresh();
        prepayBean = bean;
        // No data: the patient is not in hospital there.
        llInfo.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        btnPrepay.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        if (bean == null) {
            adapter.setNewData(new ArrayList<>());
            return;
        }
        tvHosno.setText("住院号：" + bean.getHosNo());
        tvDepartment.setText("科室：" + (TextUtils.isEmpty(bean.getDepartmentName()) ? "无" : bean.getDepartmentName()));
        tvBedNo.setText("床号：" + (TextUtils.isEmpty(bean.getHospitalizationBed()) ? "无" : bean.getHospitalizationBed()));
        // Amounts are shown with two decimals, so 1234.5 shows as "1234.50".
        tvCostSum.setText("费用总额：￥" + String.format("%.2f", bean.getCostSum()));
        tvPrepaySum.setText("预缴余额：￥" + String.format("%.2f", bean.getPrepaySum()));
        adapter.setNewData(bean.getOrderDetailList() == null ? new ArrayList<>() : bean.getOrderDetailList());
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If either value is missing, the whole chain restarts from the patient list. Otherwise
        // only the stay is reloaded.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)) {
            mPresenter.patientLists();
        } else {
            refreshData(false);
        }
    }

    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient, R.id.btn_prepay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "hospital_prepay");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intentPatient = new Intent(this, ChoosePatientActivity.class);
                intentPatient.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(intentPatient, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.btn_prepay:
                Intent intentPrepay = new Intent(this, HospitalPrepayDetailActivity.class);
                // The button only shows after a non-null stay has loaded. The top-up screen reads
                // it back as a Serializable.
                intentPrepay.putExtra("HospitalPrepayBean", prepayBean);
                intentPrepay.putExtra("hospitalCode", hospitalCode);
                intentPrepay.putExtra("patientId", patientId);
                startActivity(intentPrepay);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE) {
            SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
            if (hospital != null) {
                tvHospitalName.setText(hospital.getHospitalName());
                hospitalCode = hospital.getHospitalCode();
                // If no patient is chosen yet, refreshData just shows its prompt.
                refreshData(true);
            }
        } else if (requestCode == CHOOSE_PATIENT_REQUESTCODE) {
            PatientBean patient = data.getParcelableExtra("PatientBean");
            if (patient != null) {
                tvPatient.setText(patient.getRealName());
                patientId = patient.getId() + "";
                refreshData(true);
            }
        }
    }

    @Override
    public void notifyAction(String action) {
        // A web payment page has opened a fresh prepay screen after paying; this older one steps aside.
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
