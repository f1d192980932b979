/*
 * Lets the user book a check by choosing a hospital, a patient and then a project. The hospital
 * and patient fields are the shared state. Either the incoming "hospitalBean" extra or
 * ChooseHospitalActivity sets the hospital. The patient starts as the default one from the patient
 * list and can be replaced through ChoosePatientActivity. Every change goes through loadProjects,
 * which only calls the server once both fields are set, so the project list never loads for half a
 * selection.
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
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.ExamineAppointListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查预约: pick hospital (fixed when the menu came with one) and patient (the default one first),
 * then a check project of that hospital; its notice, if any, is shown before the confirmation.
 */
public class ExamineAppointActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Request codes that tell the two chooser results apart in onActivityResult.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.rl_choose_hospital)
    View rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Both stay null until chosen, and loadProjects does nothing while either is null.
     */
    private SimpleHospitalBean hospital;
    private PatientBean patient;
    private ExamineAppointListAdapter adapter;
    /**
     * Kept as a field so the same header view can be removed and added again on every reload.
     */
    private TextView headTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_appoint;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("检查预约");
        headTv = (TextView) getLayoutInflater().inflate(R.layout.layout_examine_appoint_list_head, null);
        headTv.setText("选择检查项目");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamineAppointListAdapter(new ArrayList<>());
        // The empty view shows whenever the adapter has no data, including before the first load.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无检查项目", -1, true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        HospitalBean hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean != null) {
            hospital = new SimpleHospitalBean(hospitalBean.getHospitalName(), hospitalBean.getHospitalCode(),
                    hospitalBean.getHospitalBranchCode());
            tvHospitalName.setText(hospital.getHospitalName());
            // A disabled row gets no clicks, so a hospital handed in by the menu cannot be
            // changed.
            rlChooseHospital.setEnabled(false);
        }
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        // A null list counts as empty. Only the first patient with isDefault() ==
                        // 1 is taken. If there is none, patient stays null and nothing loads until
                        // the user picks one.
                        for (PatientBean bean : patientBeans == null ? new ArrayList<PatientBean>() : patientBeans) {
                            if (bean.isDefault() == 1) {
                                setPatient(bean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failure only shows the message. The patient stays unset and no
                        // projects load.
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Used for both the default and a chosen patient, so either path triggers a reload of
     * projects.
     */
    private void setPatient(PatientBean bean) {
        patient = bean;
        tvPatient.setText(bean.getRealName());
        loadProjects();
    }

    /** Loads the projects once both hospital and patient are known. */
    private void loadProjects() {
        if (hospital == null || patient == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospital.getHospitalCode());
        // The numeric id goes to the server as a string.
        map.put("patientId", patient.getId() + "");
        Http.http.createApi(HttpApi.class).getExamineProjectList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<ExamineProjectBean>>() {
                    @Override
                    public void success(List<ExamineProjectBean> projects) {
                        // Headers are cleared first so a reload that returns nothing shows only
                        // the empty view, and a non-empty one gets the header once.
                        adapter.removeAllHeaderView();
                        if (projects != null && !projects.isEmpty()) {
                            adapter.addHeaderView(headTv);
                        }
                        adapter.setNewData(projects);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_choose_hospital) {
            Intent intent = new Intent(this, ChooseHospitalActivity.class);
            intent.putExtra("hospitalName", tvHospitalName.getText().toString());
            intent.putExtra("screenType", "examine_appoint");
            startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
        } else {
            Intent intent = new Intent(this, ChoosePatientActivity.class);
            intent.putExtra("realName", tvPatient.getText().toString());
            startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one with no data, leaves the current selection untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE) {
            SimpleHospitalBean bean = data.getParcelableExtra("SimpleHospitalBean");
            if (bean != null) {
                hospital = bean;
                tvHospitalName.setText(bean.getHospitalName());
                loadProjects();
            }
        } else if (requestCode == CHOOSE_PATIENT_REQUESTCODE) {
            PatientBean bean = data.getParcelableExtra("PatientBean");
            if (bean != null) {
                setPatient(bean);
            }
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ExamineProjectBean project = adapter.getData().get(position);
        // Projects without a notice skip the dialog and go straight to confirmation.
        if (TextUtils.isEmpty(project.getNotice())) {
            toConfirm(project);
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContent("检查须知", project.getNotice(), "我已知晓");
        // Only the "我已知晓" button goes on to confirmation, while the other button just closes the
        // dialog.
        builder.addViewOnclick(R.id.yes, v -> {
            builder.dismiss();
            toConfirm(project);
        });
        builder.addViewOnclick(R.id.no, v -> builder.dismiss());
        builder.build().show();
    }

    /**
     * Projects only load once hospital and patient are both set, so neither is null when a project
     * is tapped.
     */
    private void toConfirm(ExamineProjectBean project) {
        Intent intent = new Intent(this, ConfirmAppointExamineActivity.class);
        intent.putExtra("ExamineProjectBean", project);
        intent.putExtra("PatientBean", patient);
        intent.putExtra("SimpleHospitalBean", hospital);
        startActivity(intent);
    }
}
