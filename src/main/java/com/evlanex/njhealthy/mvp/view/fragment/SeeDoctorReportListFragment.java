/*
 * Shows one patient's reports from one hospital for a date range, and opens a report when its row
 * is tapped. The owner assigns the public query fields. initData and pull-to-refresh then call
 * getReportList, which passes a parameter map to the presenter. The presenter answers through
 * setList or showErrorMsg, and both of them end the refresh animation. A tapped row starts
 * LookOverReportActivity with that report's id and type plus this fragment's hospitalCode.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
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
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.mvp.new_contact.SeeDoctorReportListContact;
import com.evlanex.njhealthy.mvp.new_presenter.SeeDoctorReportListPresenter;
import com.evlanex.njhealthy.mvp.view.activity.LookOverReportActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportListActivity;
import com.evlanex.njhealthy.mvp.view.adapter.ReportListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeDoctorReportListFragment extends MyFragment<ReportListActivity, SeeDoctorReportListPresenter> implements SeeDoctorReportListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    ReportListAdapter reportListAdapter;
    /**
     * Starts as the empty list handed to the adapter, and setList points it at each new result.
     */
    List<ReportBean> reportBeanList = new ArrayList<>();
    /**
     * Public so the hosting activity can fill them in. No request is made until patientId,
     * hospitalCode, startDate and endDate are all non-empty.
     */
    public String patientId;
    public String hospitalCode;
    public String startDate;
    public String endDate;
    /**
     * Optional. It is sent as reportIdList only when it is non-empty.
     */
    public String reportIds;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected SeeDoctorReportListPresenter initPresenter() {
        return new SeeDoctorReportListPresenter(this);
    }

    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getReportList(true);
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        reportListAdapter = new ReportListAdapter(reportBeanList);
        reportListAdapter.setHeaderAndEmpty(true);
        // The empty view appears whenever the adapter has no rows, including before the first
        // response arrives.
        reportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", -1));
        rv.setAdapter(reportListAdapter);
        reportListAdapter.setOnItemClickListener(this);
    }

    /**
     * showDialog is true for the first load from initData and false for pull-to-refresh. It is
     * passed unchanged to the presenter. For example, with reportIds left null, the map holds
     * exactly four keys: startAt, endAt, patientId and hospitalCode.
     */
    public void getReportList(boolean showDialog) {
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            Map<String, String> map = new HashMap<>();
            map.put("startAt", startDate);
            map.put("endAt", endDate);
            map.put("patientId", patientId);
            map.put("hospitalCode", hospitalCode);
            if (!TextUtils.isEmpty(reportIds)) {
                map.put("reportIdList", reportIds);
            }
            mPresenter.reportLists(map, showDialog);
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's data, which setList keeps as the same list that reportBeanList
        // points to.
        ReportBean reprotBean = reportListAdapter.getData().get(position);
        Intent intent = new Intent(getAttachActivity(), LookOverReportActivity.class);
        intent.putExtra("reportId", reprotBean.getReportId());
        intent.putExtra("reportType", reprotBean.getReportType());
        // Passes the fragment's hospitalCode rather than a value taken from the report.
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("hint", "report");
        startActivity(intent);
    }

    @Override
    public void setList(List<ReportBean> reportBeanList) {
        // Finishing the refresh here and in showErrorMsg stops the pull-to-refresh indicator on
        // both outcomes.
        refreshLayout.finishRefresh();
        this.reportBeanList = reportBeanList;
        reportListAdapter.setNewData(reportBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    /**
     * Takes no arguments, so the query fields must be assigned on the returned instance.
     */
    public static SeeDoctorReportListFragment newInstance() {
        return new SeeDoctorReportListFragment();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getReportList(false);
    }
}
