/*
 * Lists the outpatient bills of one patient at one hospital, loading them through a chain of
 * presenter callbacks. patientList leads to setPatientList, which picks the patient and calls
 * hospitalList; setHospitalList starts refreshData once the hospital is known, and the answer
 * lands in setOutpatientPaymentList. The hospital code and patient id are shared state, filled
 * from the launch intent, the two lists, the chooser screens or pull-to-refresh, and refreshData
 * loads nothing until both are set. Chooser and bill-detail results arrive in onActivityResult by
 * request code, and a web payment result closes the screen through notifyAction.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientPaymentContact;
import com.evlanex.njhealthy.mvp.new_presenter.OutPatientPaymentPresenter;
import com.evlanex.njhealthy.mvp.presenter.ListenerManager;
import com.evlanex.njhealthy.mvp.view.adapter.OutpatientPaymentAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门诊缴费: one patient's outpatient bills at one hospital, grouped by date. Loads as a chain: patients, then
 * hospitals, then the bills once both are known. A bill row opens OutpatientDetailActivity (1002).
 */
public class OutpatientPaymentActivity extends MyActivity<OutPatientPaymentPresenter>
        implements OutpatientPaymentContact.View, OnRefreshListener, ListenerManager.IListener {
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private static final int DETAIL_REQUESTCODE = 1002;

    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private OutpatientPaymentAdapter adapter;
    /**
     * The one list instance the adapter was built with; setOutpatientPaymentList refills it in
     * place.
     */
    private final List<OutpatientBean> list = new ArrayList<>();
    /**
     * Both must be non-empty before bills are requested; they are kept as strings because they go
     * straight into the request map.
     */
    private String hospitalCode, patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_hospital_list;
    }

    @Override
    protected OutPatientPaymentPresenter initPresenter() {
        return new OutPatientPaymentPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("门诊缴费");
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OutpatientPaymentAdapter(this, list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无待缴费用", -1));
        rv.setAdapter(adapter);
        ListenerManager.getInstance().registerListener(this);
    }

    @Override
    protected void initData() {
        // "hospitalCode,patientId[,date]" from a payment result or a web page preselects both.
        String hosCodePidDate = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hosCodePidDate)) {
            // E.g. "H1,7,<date>" gives hospital "H1" and patient "7"; a string without a comma
            // sets only the hospital, and the patient is left to the default lookup in
            // setPatientList.
            String[] split = hosCodePidDate.split(",");
            hospitalCode = split[0];
            patientId = split.length > 1 ? split[1] : null;
        }
        // A hospital handed in by a hospital's menu is fixed.
        HospitalBean hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            // Shows an arrow on the hospital row to mark it as choosable.
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            rlChooseHospital.setEnabled(false);
            // A handed-in hospital overrides any code taken from the string above.
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
        }
        // Starts the load chain; bills are not requested until setHospitalList.
        mPresenter.patientList();
    }

    private void refreshData(boolean showLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            // Each early return still ends a running pull-to-refresh so its spinner stops.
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
        // The adapter is given the same hospital and patient before each request, so its rows
        // match the list being loaded.
        adapter.setIntentValue(hospitalCode, patientId);
        // showLoading is true for a new choice and false for pull-to-refresh and for the return
        // from a bill detail.
        mPresenter.outpatientPaymentList(params, showLoading);
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // Without a patient handed in, the default one is taken.
        for (PatientBean patientBean : patientBeans) {
            // E.g. with patientId "7", the row whose id prints as "7" is taken; with none, the
            // first row whose isDefault is 1. If no row matches, patientId and the shown name stay
            // as they were, and the chain still goes on to the hospitals.
            if (TextUtils.isEmpty(patientId) ? patientBean.isDefault() == 1 : patientId.equals(patientBean.getId() + "")) {
                patientId = patientBean.getId() + "";
                tvPatient.setText(patientBean.getRealName());
                break;
            }
        }
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalBeans) {
        // Ends a refresh started by onRefresh, which restarts the chain when a choice is missing.
        refreshLayout.finishRefresh();
        // Bills load by themselves only for a hospital the list knows; otherwise the user picks one.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            for (SimpleHospitalBean bean : hospitalBeans) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    // The name from the list replaces the row's text, and only the first matching
                    // code loads bills.
                    refreshData(true);
                    break;
                }
            }
        }
    }

    @Override
    public void setOutpatientPaymentList(List<OutpatientBean> outpatientBeans) {
        refreshLayout.finishRefresh();
        // A null answer leaves the list empty, so the adapter's empty view shows.
        list.clear();
        if (outpatientBeans != null) {
            list.addAll(outpatientBeans);
        }
        adapter.setNewData(list);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        // The key "hospital_list_error" stands for a failed hospital list; other messages are
        // shown as they come.
        ToastUtils.show("hospital_list_error".equals(msg) ? "获取医院列表失败" : msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With a choice missing, the whole chain runs again, so a default patient or a listed
        // hospital can still be found; otherwise only the bills reload, with showLoading false.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)) {
            mPresenter.patientList();
        } else {
            refreshData(false);
        }
    }

    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                // Both choosers get the name now shown and answer through onActivityResult under
                // their request code.
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "outpatient");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intentPatient = new Intent(this, ChoosePatientActivity.class);
                intentPatient.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(intentPatient, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or detail screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_HOSPITAL_REQUESTCODE:
                SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
                if (hospital != null) {
                    tvHospitalName.setText(hospital.getHospitalName());
                    hospitalCode = hospital.getHospitalCode();
                    // A new hospital keeps the current patient and reloads at once; refreshData
                    // warns if the patient is still missing.
                    refreshData(true);
                }
                break;
            case CHOOSE_PATIENT_REQUESTCODE:
                PatientBean patient = data.getParcelableExtra("PatientBean");
                if (patient != null) {
                    tvPatient.setText(patient.getRealName());
                    patientId = patient.getId() + "";
                    refreshData(true);
                }
                break;
            case DETAIL_REQUESTCODE:
                // Paid or refunded: the bills changed.
                refreshData(false);
                break;
        }
    }

    @Override
    public void notifyAction(String action) {
        // A web payment page has opened a fresh list after paying; this older one steps aside.
        if ("payResultOutPatient".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initView, so notifyAction stops reaching this screen.
        ListenerManager.getInstance().unRegisterListener(this);
        super.onDestroy();
    }
}
