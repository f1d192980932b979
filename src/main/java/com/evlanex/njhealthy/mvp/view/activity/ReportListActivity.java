/*
 * Lists one patient's visit reports at one hospital within a date range, and opens a report when
 * it is tapped. Loading runs as a chain of callbacks. initData asks the presenter for patients,
 * setPatientList picks the patient and asks for hospitals, and setHospitalList sends the first
 * report request only when both a patient and a known hospital are set. The date pickers, the
 * hospital and patient pickers, and pull-to-refresh then call getReportList again. A second tab
 * swaps the list for a fragment of exam reports.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportListContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ReportListAdapter;
import com.evlanex.njhealthy.mvp.view.fragment.ExamReportListFragment;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends MyActivity<ReportListPresenter>
        implements ReportListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    /**
     * These request codes tell the two picker results apart in onActivityResult.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    ReportListAdapter reportListAdapter;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    /**
     * This is the hospital passed in by the caller. When it is present, the hospital cannot be
     * changed on this screen.
     */
    private HospitalBean hospitalBean;
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * getReportList sends nothing until both hospitalCode and patientId are non-empty. They come
     * from the intent, from the default patient, or from the pickers.
     */
    private String hospitalCode;
    private String patientId;
    ArrayList<SimpleHospitalBean> hospitalsArrayList;
    /**
     * This is an optional report-id filter. It holds "" when absent and is sent only when
     * non-empty.
     */
    private String reportIds = "";
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rl_choose_patient)
    RelativeLayout rlChoosePatient;
    List<ReportBean> reportBeanList = new ArrayList<>();

    @Override
    protected ReportListPresenter initPresenter() {
        return new ReportListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        // A missing or empty extra becomes "", so later isEmpty checks never see null.
        reportIds = TextUtils.isEmpty(getIntent().getStringExtra("reportIds"))?"":getIntent().getStringExtra("reportIds");

        // Both dates live only as view text. The start uses offset -14 and the end offset 0, and
        // getReportList sends that same text as startAt and endAt.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -14, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 0, DateUtil.FORMAT_YMD));
        TabEntity entity1 = new TabEntity("就诊报告", 0, 0);
        TabEntity entity2 = new TabEntity("体检报告", 0, 0);
        tabEntities.add(entity1);
        tabEntities.add(entity2);
        commonTabLayout.setTextBold(1);
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 就诊报告 is this screen's own list; 体检报告 shows the exam reports' page in its place.
                if (position == 1 && getSupportFragmentManager().findFragmentById(R.id.fl_exam_report) == null) {
                    // commitNow adds the fragment at once, so the next time tab 1 is selected
                    // findFragmentById finds it and no second copy is added.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_exam_report, ExamReportListFragment.newInstance()).commitNow();
                }
                // The two containers are switched in opposite directions, so only one of them
                // shows at a time.
                refreshLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.fl_exam_report).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        initRecycleView();
    }

    @Override
    protected void initData() {
        // With a hospital passed in, the picker row is disabled and its arrow icon removed.
        // Without one, the row stays clickable and shows the arrow.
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
        // This starts the chain patientLists, then setPatientList, then hospitalLists, then
        // setHospitalList. The reports are first requested only at the end of that chain.
        mPresenter.patientLists();
    }
    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        reportListAdapter = new ReportListAdapter(reportBeanList);
        reportListAdapter.setHeaderAndEmpty(true);
        reportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", -1,true));
        rv.setAdapter(reportListAdapter);
        reportListAdapter.setOnItemClickListener(this);

    }

    /**
     * needLoading is passed straight to the presenter. onRefresh passes false, and every other
     * caller passes true.
     */
    public void getReportList(boolean needLoading) {
        // The refresh is finished on each early return so a pull-to-refresh spinner does not keep
        // running when no request is sent.
        if(TextUtils.isEmpty(hospitalCode)){
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.show("请选择医院");
            return;
        }
        if(TextUtils.isEmpty(patientId)){
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(reportIds)) {
            map.put("reportIdList", reportIds);
        }
        mPresenter.reportLists(map, needLoading);
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // If a patient is already chosen, only the shown name is updated.
        // Otherwise the patient whose isDefault is 1 is chosen. If none is default, patientId
        // stays empty and getReportList asks the user to pick one.
        if (!TextUtils.isEmpty(patientId)) {
            for (PatientBean patientBean :patientBeans) {
                // The id is turned into a string the same way it was stored, so an id of 12
                // matches the stored "12".
                if(patientId.equals(patientBean.getId()+"")){
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }else{
            for (PatientBean patientBean :patientBeans) {
                if(patientBean.isDefault()==1){
                    patientId = patientBean.getId()+"";
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        // The hospital list is requested whether or not a patient was found.
        mPresenter.hospitalLists();
    }
    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        this.hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // A request goes out only if hospitalCode is in the fetched list. If a code from the
        // intent is not in the list, no request is sent and the label keeps the name from the
        // intent.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean bean : hospitalsArrayList
            ) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    getReportList(true);
                    break;
                }

            }
        }
        // The refresh is finished on every path, including when no request was sent.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setReportList(List<ReportBean> list) {

        refreshLayout.finishRefresh();
        // onItemClick reads the adapter's data, which is this same list.
        this.reportBeanList = list;
        reportListAdapter.setNewData(list);
    }


    @SingleClick
    @OnClick({R.id.ll_end_date, R.id.ll_start_date, R.id.rl_choose_hospital ,R.id.rl_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_patient:
                Intent intent1 = new Intent(this, ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(intent1,CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "report_query");
                startActivityForResult(intent,CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                // The start picker gets the current start text, and the end picker gets both the
                // start and end text. Each chosen date sends a new request right away, still
                // subject to the guards in getReportList.
                ChooseDateUtil.chooseDate(this, date -> {
                    tvStartDate.setText(date);
                    getReportList(true);
                },  tvStartDate.getText().toString(),null);
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, date -> {
                    tvEndDate.setText(date);
                    getReportList(true);
                },  tvStartDate.getText().toString(),tvEndDate.getText().toString());
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getReportList(false);
    }

    @Override
    public void showErrorMsg(String msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReportBean reportBean = reportListAdapter.getData().get(position);
        // A report with an empty or null format does nothing when tapped. Only an exact "PDF"
        // opens LookOverReportActivity. Any other format opens ReportDetailActivity, which asks
        // for the "words" format.
        if(!TextUtils.isEmpty(reportBean.getReportFormat())){
            Class activity = ReportDetailActivity.class;
            if("PDF".equals(reportBean.getReportFormat())){
                activity = LookOverReportActivity.class;
            }
            Intent intent = new Intent(this,activity);
            intent.putExtra("reportId",reportBean.getReportId());
            intent.putExtra("reportType",reportBean.getReportType());
            intent.putExtra("hospitalCode",hospitalCode);
            // ReportDetailActivity reads reportId, reportType, hospitalCode, title and
            // hospitalName from these extras. The hospital name is taken from the label as it is
            // shown.
            intent.putExtra("title",reportBean.getReportName());
            intent.putExtra("hospitalName",tvHospitalName.getText().toString());
            intent.putExtra("hint","report");
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing and sends no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        // The id is stored as a string so the comparison in setPatientList uses
                        // the same conversion.
                        patientId = patientBean.getId()+"";
                        getReportList(true);
                    }
                    break;
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean hospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (hospitalBean != null) {
                        tvHospitalName.setText(hospitalBean.getHospitalName());
                        hospitalCode = hospitalBean.getHospitalCode()+"";
                        getReportList(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
