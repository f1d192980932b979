/*
 * Shows a strip of upcoming dates above the doctors scheduled for one department, and lets the
 * user open a doctor's detail screen. Each resume parses the hospital codes from the launch
 * intent, then asks DoctorListPresenter for doctors on the current date. The presenter answers
 * through setList or showErrorMsg, which also close the pull-to-refresh header. Picking a date or
 * pulling to refresh sends the same request again with the fields shared across these methods.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.mvp.new_contact.DoctorListContact;
import com.evlanex.njhealthy.mvp.new_presenter.DoctorListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DateAdapterNew;
import com.evlanex.njhealthy.mvp.view.adapter.DoctorListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListActivity extends MyActivity<DoctorListPresenter> implements DoctorListContact.View,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    /**
     * Empty until the first request fills it with today's date. After that it keeps the last
     * picked or defaulted day, so coming back to this screen queries that same day, not today.
     */
    private String date = "";
    /**
     * Sent unchanged as the "has" parameter on every request; nothing here changes it.
     */
    private String has = "0";
    private List<DoctorBean> doctorsList;

    /**
     * Stays null when the extra has no comma, and then the request leaves out hospitalBranchCode
     * entirely.
     */
    private String hospitalBranchCode = null;
    private String hospitalCode = "";

    boolean isExpertClinic = false;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_doctor)
    RecyclerView rvDoctor;
    private DateAdapterNew dateAdapter;
    private DoctorListAdapter doctorListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    @Override
    protected DoctorListPresenter initPresenter() {
        return new DoctorListPresenter(this);
    }

    @Override
    protected void initView() {
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        getTitleBar().setTitle(getIntent().getStringExtra("department"));
        initDateRecycleView();
        initDoctorRecycleView();
        // Pull-to-refresh passes false so no loading dialog is requested; setList or showErrorMsg
        // closes the refresh header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDoctorList(false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsing must come before the request, because initDoctorList reads hospitalCode and
        // hospitalBranchCode. Since this runs on every resume, returning from the detail screen
        // reloads the list.
        getLastPageData();
        initDoctorList(true);
    }

    // The extra holds "hospitalCode" or "hospitalCode,hospitalBranchCode"
    private void getLastPageData() {
        String hospitalCodeAndHospitalBranchCode = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");
        if (!TextUtils.isEmpty(hospitalCodeAndHospitalBranchCode)) {
            // For example, "H1,B2" gives hospitalCode "H1" and hospitalBranchCode "B2", and
            // anything after a second comma is ignored. A missing or empty extra leaves both
            // fields at their defaults.
            if (hospitalCodeAndHospitalBranchCode.contains(",")) {
                hospitalCode = hospitalCodeAndHospitalBranchCode.split(",")[0];
                hospitalBranchCode = hospitalCodeAndHospitalBranchCode.split(",")[1];
            } else {
                hospitalCode = hospitalCodeAndHospitalBranchCode;
            }
        }
    }

    private void initDoctorList(boolean showDialog) {
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        }
        Map<String, String> request = new HashMap<>();
        request.put("hospitalCode", hospitalCode);
        // String concatenation sends the literal text "true" or "false".
        request.put("expert", isExpertClinic + "");
        if (!TextUtils.isEmpty(hospitalBranchCode)) {
            request.put("hospitalBranchCode", hospitalBranchCode);
        }

        // Read directly from the launch intent on each call rather than cached in a field.
        request.put("departmentCode", getIntent().getStringExtra("departmentCode"));
        request.put("date", date);
        request.put("has", has);
        mPresenter.doctorLists(request, showDialog);
    }

    private void initDateRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvDate.setLayoutManager(layoutManager);
        dateAdapter = new DateAdapterNew(this, getDateList());
        rvDate.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked string becomes the query date and the highlight moves to it before
                // the reload, which requests the dialog.
                date = dateAdapter.getData().get(position);
                dateAdapter.setSelectPosition(position);
                initDoctorList(true);
            }
        });
    }

    private void initDoctorRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDoctor.setLayoutManager(layoutManager);
        doctorsList = new ArrayList<>();
        doctorListAdapter = new DoctorListAdapter(doctorsList);
        // Lets the empty view be shown together with any header instead of replacing it.
        doctorListAdapter.setHeaderAndEmpty(true);
        View emptyView = EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生排班", -1);
        doctorListAdapter.setEmptyView(emptyView);
        rvDoctor.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }

    private List<String> getDateList() {
        List<String> dateList = new ArrayList<>();
        String curDateStr = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        // Seven candidates at offsets 0 to 6 from today, all in year-month-day form. An empty
        // DateUtil result is skipped, so the strip can hold fewer than seven days.
        for (int i = 0; i < 7; i++) {
            if (!TextUtils.isEmpty(DateUtil.getSpaceDate(curDateStr, i, DateUtil.FORMAT_YMD))) {
                dateList.add(DateUtil.getSpaceDate(curDateStr, i, DateUtil.FORMAT_YMD));
            }
        }
        return dateList;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes doctorsList, which setList keeps pointing at the list last given to the
        // adapter.
        bundle.putParcelable("doctorBean", doctorsList.get(position));
        intent.putExtras(bundle);
        // The order and patient extras are passed on unchanged from this screen's own launch
        // intent.
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        startActivity(intent);
    }

    @Override
    public void setList(List<DoctorBean> list) {
        refreshLayout.finishRefresh();
        // Replacing the field with the delivered list keeps onItemClick positions lined up with
        // the rows the adapter shows.
        this.doctorsList = list;
        doctorListAdapter.setNewData(doctorsList);

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
        // Clearing the held list empties the screen, so doctors from an earlier date are not left
        // showing beside the error toast.
        if (doctorsList != null) {
            doctorsList.clear();
            doctorListAdapter.setNewData(doctorsList);
        }
    }

}
