/*
 * Lists the visits a patient still has to attend. initData() reads the optional hospital and asks
 * the presenter for the patient list. getPatientListSuccess() then picks the default patient and
 * calls getData(), which loads the visits directly through HttpApi and filters them by
 * hospitalCode when a hospital was given. patientId is the shared state: while it is empty,
 * getData() sends nothing and a refresh asks for the patients again. Picking another patient in
 * ChoosePatientActivity sets patientId and reloads.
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
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.WaitTreatmentAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待就诊: a patient's booked visits still to come, with their queue number and how many wait before them. The
 * default patient is preselected; a hospital handed in ("hospitalBean") narrows the list to it.
 */
public class WaitTreatmentActivity extends MyActivity<PatientListPresenter> implements PatientListContact.View, OnRefreshListener {
    /**
     * Request code that ties onActivityResult() to the patient picker.
     */
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.rl_choose_hospital)
    View rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private WaitTreatmentAdapter adapter;
    /**
     * Backing list shared with the adapter; each successful load replaces its contents.
     */
    private final List<WaitTreatmentBean> list = new ArrayList<>();
    /**
     * Null when no hospital was passed, and the request then carries no hospital filter.
     */
    private HospitalBean hospitalBean;
    /**
     * Id of the patient whose visits are shown, kept as a string for the request map; empty until
     * a patient is known.
     */
    private String patientId;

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
        getTitleBar().setTitle("待就诊");
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaitTreatmentAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无待就诊记录", -1));
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // Without a hospital the hospital row is hidden. With one, the row shows the name but is
        // disabled, so the hospital cannot be changed here.
        if (hospitalBean == null) {
            rlChooseHospital.setVisibility(View.GONE);
        } else {
            rlChooseHospital.setEnabled(false);
            tvHospitalName.setText(hospitalBean.getHospitalName());
        }
        // The visit list needs a patient, so loading starts from the patient list.
        mPresenter.getPatientList(true);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeanList) {
        // The first patient with isDefault() == 1 is used. If no patient is the default, the
        // refresh just ends and patientId stays empty until the user picks one.
        for (PatientBean patientBean : patientBeanList) {
            if (patientBean.isDefault() == 1) {
                patientId = patientBean.getId() + "";
                tvPatient.setText(patientBean.getRealName());
                getData(true);
                return;
            }
        }
        refreshLayout.finishRefresh();
    }

    private void getData(boolean showLoading) {
        // With no patient known, this ends any running refresh and asks the user to choose one
        // instead of sending a request.
        if (TextUtils.isEmpty(patientId)) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("patientId", patientId);
        if (hospitalBean != null) {
            map.put("hospitalCode", hospitalBean.getHospitalCode());
        }
        Http.http.createApi(HttpApi.class).getWaitTreatmentList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(showLoading ? this : null, new RequestCallBack<List<WaitTreatmentBean>>() {
                    @Override
                    public void success(List<WaitTreatmentBean> data) {
                        refreshLayout.finishRefresh();
                        // A null answer leaves the list empty, so the adapter's empty view shows.
                        list.clear();
                        if (data != null) {
                            list.addAll(data);
                        }
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String message) {
                        showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Before a patient is known, a refresh retries the patient list; after that it reloads the
        // visits.
        if (TextUtils.isEmpty(patientId)) {
            mPresenter.getPatientList(false);
        } else {
            getData(false);
        }
    }

    @SingleClick
    @OnClick(R.id.rl_choose_patient)
    public void onViewClicked() {
        Intent intent = new Intent(this, ChoosePatientActivity.class);
        intent.putExtra("realName", tvPatient.getText().toString());
        startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this request is used, and a missing PatientBean extra keeps
        // the current patient.
        if (requestCode == CHOOSE_PATIENT_REQUESTCODE && resultCode == RESULT_OK) {
            PatientBean patient = data.getParcelableExtra("PatientBean");
            if (patient != null) {
                tvPatient.setText(patient.getRealName());
                patientId = patient.getId() + "";
                getData(true);
            }
        }
    }
}
