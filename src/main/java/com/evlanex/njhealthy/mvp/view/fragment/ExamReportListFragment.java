/*
 * Shows a paged list of exam reports with pull-to-refresh and load-more, and opens a tapped
 * report's URL in a web view. initData and pull-to-refresh both load page 1 with isRefresh true,
 * which replaces the list; load-more increments pageNum first and then appends. The success
 * handler edits the one shared list and hands that same list back to the adapter. totalPage comes
 * only from refresh responses and decides whether load-more stays enabled.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.ExamReportBean;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.adapter.ExamReportListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Notes 体检报告列表
 */
public class ExamReportListFragment extends MyFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    ExamReportListAdapter examReportListAdapter;
    /**
     * Backs the adapter and is indexed directly by row position in onItemClick; every page update
     * changes this one instance.
     */
    List<ExamReportBean> list = new ArrayList<>();

    public static ExamReportListFragment newInstance() {
        return new ExamReportListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initView() {
        initRecycleView();
        // One listener handles both gestures and dispatches to onRefresh or onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getData(true);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        examReportListAdapter = new ExamReportListAdapter(list);
        // With this flag the adapter may show a header and the empty view together instead of only
        // one of them.
        examReportListAdapter.setHeaderAndEmpty(true);
        examReportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", -1));
        rv.setAdapter(examReportListAdapter);
        examReportListAdapter.setOnItemClickListener(this);
    }

    public String patientId;
    /**
     * Set only by refresh responses, so a load-more compares pageNum against the count from the
     * latest page-1 load.
     */
    int totalPage;
    int pageSize = 20;
    /**
     * 1-based page index sent to the server: reset to 1 on refresh, incremented before each
     * load-more and stepped back if that load fails.
     */
    int pageNum = 1;

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        intent.putExtra("title","体检报告");
        // The report URL is read from the shared list at the clicked position and sent to the web
        // view with a fixed title.
        intent.putExtra("url",list.get(position).getReportUrl());
        startActivity(intent);
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(true);
    }

    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getData(false);
    }

    /**
     * The query values come from the current pageSize and pageNum fields, so callers set pageNum
     * before calling.
     */
    public void getData(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        Http.http.createApi(HttpApi.class).getExamReportList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<ListResponse<ExamReportBean>>() {
                    @Override
                    public void success(ListResponse<ExamReportBean> response) {
                        // A refresh clears the list before the new page is appended, so it then
                        // holds only page 1; a load-more just appends.
                        if (isRefresh) {
                            totalPage = response.getTotalPage();
                            list.clear();
                            refreshLayout.finishRefresh(200);
                        } else {
                            refreshLayout.finishLoadMore(200);
                        }
                        list.addAll(response.getContent());
                        examReportListAdapter.setNewData(list);
                        // Load-more stays on only while pages remain: with totalPage 3, after page
                        // 2 the check 3 > 2 keeps it on, and after page 3 the check 3 > 3 turns it
                        // off.
                        refreshLayout.setEnableLoadMore(totalPage > pageNum);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        // Both indicators are finished because this callback does not track which
                        // gesture started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }

}
