/*
 * Lists the physical-exam reports for one hospital and one patient, using two selections that must
 * both be set. On start the presenter loads the patient list, and the first default patient
 * becomes patientId. hospitalCode is set only from ChooseHospitalActivity's result. getData runs
 * after each successful pick and on each pull-to-refresh, and it refills the shared list that
 * backs the adapter. Tapping a row forwards that report, the hospital code and the shown hospital
 * name to the detail screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.PhysicalExaminationAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检报告: one patient's physical-exam reports at the hospital picked. The default patient is preselected; a
 * report opens PhysicalExaminationDetailActivity.
 */
public class PhysicalExaminationQueryActivity extends MyActivity<PatientListPresenter>
        implements PatientListContact.View, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * The two request codes let onActivityResult tell the hospital chooser's result from the
     * patient chooser's result.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private PhysicalExaminationAdapter adapter;
    /**
     * The same list instance is handed to the adapter and refilled in place, so a position in
     * onItemClick indexes exactly the rows on screen.
     */
    private final List<PhysicalExaminationBean> list = new ArrayList<>();
    /**
     * Both start as null. getData sends no request while either one is empty.
     */
    private String hospitalCode, patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_hospital_list;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("体检报告");
        // The arrow at the end of the label marks the hospital row as tappable.
        tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhysicalExaminationAdapter(list);
        // The empty view shows whenever the list is empty, which includes the time before any
        // report query has been made.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无体检报告", -1));
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Only patients are loaded here. No reports are requested until a hospital has also been
        // chosen.
        mPresenter.getPatientList(true);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeanList) {
        // Takes the first patient whose isDefault() is 1 and stops there. For patients [A(0),
        // B(1), C(1)], B is selected. If no patient is flagged, patientId stays null and getData
        // will prompt for a patient.
        for (PatientBean patientBean : patientBeanList) {
            if (patientBean.isDefault() == 1) {
                // The numeric id is turned into a String because the query map holds only strings.
                patientId = patientBean.getId() + "";
                tvPatient.setText(patientBean.getRealName());
                break;
            }
        }
    }

    /**
     * Checks the hospital first, then the patient. Each early return calls finishRefresh so that a
     * pull-to-refresh spinner stops even though no request is sent.
     */
    private void getData(boolean showLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);
        // Results arrive on the main thread. The observer gets the activity only when showLoading
        // is true; a pull-to-refresh passes null instead.
        Http.http.createApi(HttpApi.class).getPhysicalExaminationList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(showLoading ? this : null, new RequestCallBack<List<PhysicalExaminationBean>>() {
                    @Override
                    public void success(List<PhysicalExaminationBean> data) {
                        refreshLayout.finishRefresh();
                        // The list is cleared before it is filled, so a reload replaces the old
                        // rows. A null response leaves the list empty, and the empty view appears.
                        list.clear();
                        if (data != null) {
                            list.addAll(data);
                        }
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Failures go through showErrorMsg so that the refresh spinner is finished
                        // here as well.
                        showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void showErrorMsg(String msg) {
        // The same method also receives the presenter's errors, such as a failed patient-list
        // load.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PhysicalExaminationDetailActivity.class);
        // The report is read from the backing list at the tapped position.
        intent.putExtra("PhysicalExaminationBean", list.get(position));
        intent.putExtra("hospitalCode", hospitalCode);
        // The hospital name is taken from the label, which holds the name of the last hospital
        // picked.
        intent.putExtra("hospitalName", tvHospitalName.getText().toString());
        startActivity(intent);
    }

    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                // The screenType value identifies this caller to the shared chooser; the queue and
                // survey screens pass their own values.
                intent.putExtra("screenType", "physical_examination_query");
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
        // A cancelled chooser returns here without touching either selection, and data is read
        // only after this check.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE) {
            SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
            if (hospital != null) {
                tvHospitalName.setText(hospital.getHospitalName());
                hospitalCode = hospital.getHospitalCode();
                // Each successful pick reloads at once with loading shown. If the other selection
                // is still missing, getData only shows its prompt.
                getData(true);
            }
        } else if (requestCode == CHOOSE_PATIENT_REQUESTCODE) {
            PatientBean patient = data.getParcelableExtra("PatientBean");
            if (patient != null) {
                tvPatient.setText(patient.getRealName());
                patientId = patient.getId() + "";
                getData(true);
            }
        }
    }
}
