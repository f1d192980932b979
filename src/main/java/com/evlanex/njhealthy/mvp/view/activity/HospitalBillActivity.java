/*
 * Shows an inpatient bill for one patient at one hospital and lets the user pick either of them.
 * Loading runs as a chain. initData asks the presenter for patients. setPatientList picks or
 * confirms the patient and asks for hospitals. setHospitalList then loads the bill through
 * refreshData, but only when both a patient id and a hospital code are set and the code matches a
 * listed hospital. The bill arrives in setList, or a failure arrives in showErrorMsg. patientId
 * and hospitalCode hold the current choice; the chooser screens' results replace them and trigger
 * a reload.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalBillContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalBillPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NonConstantResourceId", "CheckResult"})
public class HospitalBillActivity extends MyActivity<HospitalBillPresenter> implements HospitalBillContact.View, OnRefreshListener {


    // The request codes tell onActivityResult which chooser is returning.
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    HospitalBillBean hospitalBillBean;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll)
    LinearLayout llEmpty;
    @BindView(R.id.emptyHint)
    TextView tvEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    HospitalBillAdapter hospitalBillAdapter;

    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;
    // Both values are kept as text; empty or null means nothing is chosen yet, and refreshData
    // then refuses to send a request.
    private String patientId, hospitalCode;
    // The adapter is built on this list; showErrorMsg clears it and hands it back to the adapter.
    List<HospitalBillBean.Hospitalization> hospitalizationList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_bill_new;
    }

    @Override
    protected HospitalBillPresenter initPresenter() {
        return new HospitalBillPresenter(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        tvEmpty.setText("暂无住院清单数据");
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalBillAdapter = new HospitalBillAdapter(hospitalizationList);
        rv.setAdapter(hospitalBillAdapter);
    }

    private HospitalBean hospitalBean;

    @Override
    protected void initData() {
        // A hospital passed in the intent fixes the choice: the chooser row is disabled, its arrow
        // is removed and its code is used. Without one, the row stays tappable and shows the
        // arrow.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Starts the chain patientList, setPatientList, hospitalList, setHospitalList; the first
        // bill request is made at the end of that chain.
        mPresenter.patientList();
    }

    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "hospital_report");
                // The result comes back to onActivityResult under this request code, and the same
                // applies to the patient chooser below.
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intentChoosePatient = new Intent(this, ChoosePatientActivity.class);
                intentChoosePatient.putExtra("realName", tvPatient.getText().toString());
                intentChoosePatient.putExtras(new Bundle());
                startActivityForResult(intentChoosePatient, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the current choice as it is. A returned hospital or patient
        // replaces the choice and reloads the bill with the loading indicator shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Appending an empty string stores the value as text, e.g. id 42 becomes
                        // "42". This matches the text comparisons made in setPatientList and
                        // setHospitalList.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        refreshData(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        refreshData(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // If a choice is missing, a toast names it and no request is sent.
    private void refreshData(boolean isShowLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("patientId", patientId);
        mPresenter.hospitalBillList(params, isShowLoading);
    }

    @Override
    public void setList(HospitalBillBean hospitalBillBean) {
        // The spinner is finished for every result, null included. A null bill hides the info
        // block and shows the empty hint. Otherwise, a blank department or bed shows a placeholder
        // instead of empty text.
        refreshLayout.finishRefresh();
        if (hospitalBillBean == null) {
            llInfo.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            this.hospitalBillBean = hospitalBillBean;
            llInfo.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            tvHosno.setText(this.hospitalBillBean.getHosNo());
            tvDepartment.setText(TextUtils.isEmpty(this.hospitalBillBean.getDepartmentName()) ? "无" : this.hospitalBillBean.getDepartmentName());
            tvBedNo.setText(!TextUtils.isEmpty(this.hospitalBillBean.getHospitalizationBed()) ? this.hospitalBillBean.getHospitalizationBed() : "无");
            hospitalBillAdapter.setNewData(this.hospitalBillBean.getHospitalizationList());
        }

    }

    @Override
    public void setPatientList(List<PatientBean> list) {

        // If no patient is chosen yet, the first patient with isDefault() == 1 is taken. If no
        // patient is flagged, patientId stays empty and no bill loads. Otherwise only the shown
        // name is refreshed for the patient already chosen.
        if (TextUtils.isEmpty(patientId)) {
            //没有选择过人员
            for (PatientBean patientBean : list) {
                if (patientBean.isDefault() == 1) {
                    patientId = patientBean.getId() + "";

                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        } else {
            //选择过人员和医院
            for (PatientBean patientBean : list) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // The cast requires the presenter to deliver an ArrayList. Hospitals are requested only
        // after this point, so setHospitalList sees the patient chosen here.
        patientsArrayList = (ArrayList<PatientBean>) list;
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // The bill is loaded only if both choices are set and the stored code matches a listed
        // hospital. That match also sets the shown name, e.g. for a code passed in the intent. If
        // nothing matches, no request is made.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            //已选过就诊人 和 医院
            for (SimpleHospitalBean simpleHospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
        // Closes the spinner for a pull that restarted the chain from patientList.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With a choice missing, a pull reruns the whole patient and hospital chain so that a
        // default patient can be picked again. With both set, only the bill is reloaded, without
        // the loading indicator.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)) {
            mPresenter.patientList();
        } else {
            refreshData(false);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // On error, the info block is hidden and the bill rows are emptied, so no items from an
        // earlier bill remain visible.
        llInfo.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        hospitalizationList.clear();
        hospitalBillAdapter.setNewData(hospitalizationList);
    }
}
