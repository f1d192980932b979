/*
 * Lists the user's prescriptions for one patient, one hospital and a start-to-end date range,
 * using a presenter through the MyPrescriptionListContact.View callbacks. initData fills in the
 * default dates and asks for patients. setPatientList picks the patient and then asks for
 * hospitals. setHospitalList matches hospitalCode and only then loads the first page. The hospital
 * and patient choosers (activity results) and the date pickers change one filter and query again.
 * pageNum, isRefresh and totalPage are shared by onRefresh, onLoadMore and setPrescriptionBeanList
 * to decide between replacing and appending.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.MyPrescriptionListContact;
import com.evlanex.njhealthy.mvp.new_presenter.MyPrescriptionListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.PrescriptionListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的处方
public class MyPrescriptionActivity extends MyActivity<MyPrescriptionListPresenter> implements MyPrescriptionListContact.View, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request codes tell apart the results that come back in onActivityResult.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    @BindView(R.id.ll_end_date)
    LinearLayout llEndDate;
    @BindView(R.id.ll_start_date)
    LinearLayout llStartDate;

    private PrescriptionListAdapter mAdapter;
    private List<PrescriptionBean> list = new ArrayList<>();
    /**
     * A prescription request is only sent once both hospitalCode and patientId are non-empty. They
     * come from the HOSCODE_PID_DATE extra, the default patient, or the chooser screens.
     */
    private String hospitalCode;
    private String patientId;

    /**
     * These hold the presenter's lists through casts, so the presenter must hand over ArrayList
     * instances.
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;

    @Override
    protected MyPrescriptionListPresenter initPresenter() {
        return new MyPrescriptionListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("我的处方");
        initRecycleView();
        // Load-more stays off until setPrescriptionBeanList sees that more than one page exists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The default range uses getSpaceDate offsets of -7 and +7 days in FORMAT_YMD. These texts
        // are what later requests send as startAt and endAt.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        // This starts the chain: patients, then hospitals, then prescriptions once both selections
        // are known.
        mPresenter.patientLists();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PrescriptionListAdapter(list);
        // With setHeaderAndEmpty(true), BaseQuickAdapter can show its header and the empty view at
        // the same time.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无处方", -1, true));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        Intent intent = getIntent();
        String hosCodePidDate = intent.getStringExtra("HOSCODE_PID_DATE");    // 是否携带数据
        if (!TextUtils.isEmpty(hosCodePidDate)) {
            // The extra must hold at least three comma-separated parts in the order hospital code,
            // patient id, date. Fewer parts make the index reads throw.
            String[] split = hosCodePidDate.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            // The preset end date is replaced by the passed date unless
            // DateUtil.compareDate(passed date, current end date) returns true.
            if (!DateUtil.compareDate(split[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(split[2]);
            }
        }
    }

    /**
     * The patient is checked before the hospital. A missing value shows a toast and returns
     * without calling the presenter, and isLoading is passed on to the presenter unchanged.
     */
    private void initPrescriptionList(boolean isLoading) {
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The dates are read back from the TextViews, so whatever text is shown is exactly what is
        // queried.
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        // Only pageNum is sent; no page size is set on this side.
        map.put("pageNum", pageNum + "");
        mPresenter.prescriptionBeanList(map, isLoading);
    }

    @Override
    public void setPrescriptionBeanList(ListResponse<PrescriptionBean> data) {
        if (isRefresh) {
            totalPage = data.getTotalPage();
            list.clear();
            list.addAll(data.getContent());
            mAdapter.setNewData(list);
            refreshLayout.finishRefresh();
        } else {
            list.addAll(data.getContent());
            mAdapter.setNewData(list);
            // On an appended page the footer closes after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
        }
        // Load-more stays on only while pages remain.
        refreshLayout.setEnableLoadMore(totalPage > pageNum);
    }

    @Override
    public void setPatientList(List<PatientBean> patientList) {
        // If no patient is chosen yet, the first patient with isDefault()==1 is chosen. The hospital
        // stays unset here, so setHospitalList will not load prescriptions until a hospital is
        // picked.
        if (TextUtils.isEmpty(patientId)) {
            for (PatientBean patientBean : patientList) {
                if (patientBean.isDefault() == 1) {
                    patientId = patientBean.getId() + "";
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        } else {
            for (PatientBean patientBean : patientList) {
                if (patientId.equals(patientBean.getId() + "")) {    // 就诊人的id对应上
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // The patient list is kept so that it can be read again later.
        patientsArrayList = (ArrayList<PatientBean>) patientList;
        // Hospitals are requested after every patient list, whether or not a patient was found.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalList) {
        this.hospitalsArrayList = (ArrayList<SimpleHospitalBean>) hospitalList;
        // Prescriptions load only when both values are set and hospitalCode matches an entry in
        // the list; otherwise the hospital label stays as it was.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean simpleHospitalBean : hospitalList) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {    // hospitalCode 对应上
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                    initPrescriptionList(true);        // 加载列表
                    break;
                }
            }
        }
        // The refresh header is closed here too, because onRefresh without both selections ends up
        // on this path through patientLists.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PrescriptionDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped PrescriptionBean is passed to the detail screen as a Parcelable under
        // "PrescriptionBean".
        bundle.putParcelable("PrescriptionBean", list.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String message) {
        refreshLayout.finishRefresh();
        ToastUtils.show(message);
        // On error the rows are dropped, so the empty view shows and stale results from an earlier
        // filter are not left on screen.
        list.clear();
        mAdapter.setNewData(list);
    }

    int totalPage;
    int pageNum = 1;
    /**
     * isRefresh starts true so the first response replaces the list. onLoadMore clears it, and
     * onRefresh and the appointment result set it again.
     */
    boolean isRefresh = true;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Example: after page 1 with totalPage 3, each load-more asks for page 2 and then page 3,
        // and setPrescriptionBeanList then turns load-more off.
        pageNum++;
        initPrescriptionList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        // With both selections known, a pull reloads page 1 with isLoading false; otherwise the
        // whole patient-then-hospital chain is started again.
        if(!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)){
            initPrescriptionList(false);
        }else{
            mPresenter.patientLists();
        }

    }

    @OnClick({R.id.ll_end_date, R.id.ll_start_date, R.id.rl_choose_hospital, R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                // 选择医院
                Intent intent = new Intent(MyPrescriptionActivity.this, ChooseHospitalActivity.class);
                // The chooser receives the hospital name currently shown and the screen type
                // "prescription".
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "prescription");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                // 选择病人
                Intent intent1 = new Intent(MyPrescriptionActivity.this, ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                intent1.putExtras(new Bundle());
                startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                // 选择开始日期
                ChooseDateUtil.chooseDate(this,
                        date -> {
                            tvStartDate.setText(date);
                            initPrescriptionList(true);
                        },
                        tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                // 选择结束日期
                ChooseDateUtil.chooseDate(this,
                        date -> {
                            tvEndDate.setText(date);
                            initPrescriptionList(true);
                        },
                        tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    // If the result carries no bean, the current hospital stays and no request is
                    // made.
                    if (null != simpleHospitalBean) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        initPrescriptionList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    // Same as the hospital case: a missing PatientBean leaves the current patient
                    // and skips the reload.
                    if (null != patientBean) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        initPrescriptionList(true);
                    }
                    break;

                case TO_OPERATE_APPOINT_REQUESTCODE:
                    // This result resets paging so the reload replaces the list from page 1.
                    pageNum = 1;
                    isRefresh = true;
                    initPrescriptionList(true);
                    break;
                default: break;
            }
        }
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

}
