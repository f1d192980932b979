/*
 * Lists the doctors of one standard department for a chosen date, loading them page by page
 * straight from HttpApi with no presenter. The shared state is date, pageNum and totalPage. A
 * refresh or a date pick resets pageNum to 1 and replaces the list. Load-more increments pageNum
 * and appends the next page. The success and fail callbacks close the refresh and load-more
 * indicators, and load-more stays enabled only while pages remain. Tapping a doctor opens the
 * detail screen with the patient extras.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.mvp.view.adapter.DateAdapterNew;
import com.evlanex.njhealthy.mvp.view.adapter.DoctorListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListNoHeadActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Set only from refresh responses, then compared with pageNum to decide whether load-more
     * stays enabled.
     */
    int totalPage;
    int pageSize = 20;
    /**
     * 1-based page number to request. It is reset to 1 by refresh and date picks, incremented
     * before a load-more, and stepped back when a load-more fails.
     */
    int pageNum = 1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * An empty date is replaced by today's date on the first request and then kept.
     */
    private String departmentName, date = "";
    private List<DoctorBean> doctorsList;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_doctor)
    RecyclerView rvDoctor;
    private DateAdapterNew dateAdapter;
    private DoctorListAdapter doctorListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list_no_head;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter, because initDoctorList calls Http directly.
        return null;
    }

    @Override
    protected void initView() {
        initDateRecycleView();
        initDoctorRecycleView();
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Sent as standardDepartmentName on every request, so it has to be set before the first
        // initDoctorList call just below.
        departmentName = getIntent().getStringExtra("departmentName");
        getTitleBar().setTitle(departmentName);
        initDoctorList(true);
    }


    /**
     * isRefresh true replaces the shown list with the returned page; false appends the page to it.
     */
    private void initDoctorList(boolean isRefresh) {
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        }
        Map<String, String> request = new HashMap<>();
        request.put("date", date);
        request.put("standardDepartmentName", departmentName);
        request.put("pageSize", pageSize + "");
        request.put("pageNum", pageNum + "");
        // The parameters are rebuilt on every call from date, departmentName and the current
        // pageNum, with pageSize fixed at 20.
        Http.http.createApi(HttpApi.class).getIntelligentDoctorList(request)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<ListResponse<DoctorBean>>() {
                    @Override
                    public void success(ListResponse<DoctorBean> responsePageInfo) {
                        // A null content leaves the list as it was, and only ends the indicators.
                        if (responsePageInfo.getContent() != null) {
                            if (isRefresh) {
                                // For example, if a refresh reports totalPage 3 with pageNum 1,
                                // load-more is enabled. After two load-mores pageNum is 3, and the
                                // check below turns load-more off.
                                totalPage = responsePageInfo.getTotalPage();
                                doctorsList.clear();
                                doctorsList.addAll(responsePageInfo.getContent());
                                doctorListAdapter.setNewData(doctorsList);
                                refreshLayout.finishRefresh();
                            } else {
                                doctorsList.addAll(responsePageInfo.getContent());
                                doctorListAdapter.setNewData(doctorsList);
                                // 200 is the delay in milliseconds before the load-more footer
                                // closes.
                                refreshLayout.finishLoadMore(200);
                            }
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        } else {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            // For example, a load-more that raised pageNum from 2 to 3 and then
                            // failed brings it back to 2, so the next pull requests page 3.
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            // Both indicators are closed because the callback does not track which
                            // one is active.
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));

    }

    private List<String> getDateList() {
        List<String> dateList = new ArrayList<>();
        String curDateStr = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        for (int i = 0; i < 7; i++) {
            if (!TextUtils.isEmpty(DateUtil.getSpaceDate(curDateStr, i, DateUtil.FORMAT_YMD))) {
                dateList.add(DateUtil.getSpaceDate(curDateStr, i, DateUtil.FORMAT_YMD));
            }
        }
        return dateList;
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
                date = dateAdapter.getData().get(position);
                dateAdapter.setSelectPosition(position);
                // A new date starts again from page 1 of that day's schedule.
                pageNum = 1;
                initDoctorList(true);
            }
        });
    }

    private void initDoctorRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDoctor.setLayoutManager(layoutManager);
        doctorsList = new ArrayList<>();
        doctorListAdapter = new DoctorListAdapter(doctorsList, true);
        doctorListAdapter.setHeaderAndEmpty(true);
        View emptyView = EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生排班", -1);
        doctorListAdapter.setEmptyView(emptyView);
        rvDoctor.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so initDoctorList asks for the next page.
        pageNum++;
        initDoctorList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        initDoctorList(true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        // position indexes doctorsList, which is kept as the same list object the adapter was
        // given.
        bundle.putParcelable("doctorBean", doctorsList.get(position));
        // The patient extras go inside the same bundle as doctorBean; unlike DoctorListActivity,
        // no orderNo is forwarded.
        bundle.putString("patientId", getIntent().getStringExtra("patientId"));
        bundle.putString("patientName", getIntent().getStringExtra("patientName"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
