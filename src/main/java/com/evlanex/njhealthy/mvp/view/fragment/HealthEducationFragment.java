/*
 * Shows a paged list of health education items in a pull-to-refresh list and opens a tapped item
 * in a web view. Requests go through the presenter with a page number and a fixed page size of 20,
 * and results come back through the success or error callbacks. The shared fields page, totalPage
 * and isRefresh link each gesture to its callback: refresh resets to page 1 and replaces the list,
 * load-more moves to the next page and appends, and an error on load-more moves the page back.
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
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthEducationContact;
import com.evlanex.njhealthy.mvp.new_presenter.HealthEducationPresenter;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HealthEducationAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HealthEducationFragment extends MyFragment<NewsActivity, HealthEducationPresenter>
        implements HealthEducationContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    HealthEducationAdapter healthEducationAdapter;

    /**
     * page is the 1-based page sent as pageNum; isRefresh is set by each gesture before its
     * request and decides whether the success callback replaces or appends.
     */
    int page=1;
    int totalPage=0;
    boolean isRefresh=true;

    /**
     * The same list object backs the adapter and is indexed in onItemClick, so adapter positions
     * match list indexes.
     */
    ArrayList<HealthEducationBean> healthEducationBeans = new ArrayList<>();
    public static HealthEducationFragment newInstance() {
        return new HealthEducationFragment();
    }

    @Override
    protected HealthEducationPresenter initPresenter() {
        return new HealthEducationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        healthEducationAdapter = new HealthEducationAdapter(healthEducationBeans);
        healthEducationAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无数据", -1));
        recyclerView.setAdapter(healthEducationAdapter);
        healthEducationAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load relies on the field defaults (page 1, isRefresh true) and passes true for
        // isShow, while both gesture handlers pass false.
        getData(true);
    }

    private void getData(boolean isShow){

        Map<String, Object> map = new HashMap<>();
        map.put("pageNum",page);
        map.put("pageSize", 20);
        // Only pageNum changes between calls; pageSize stays at 20.
        mPresenter.getHealthEducationList(map,isShow);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        HealthEducationBean healthEducationBean = healthEducationBeans.get(position);
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        // The item's text value is sent as the url extra and its logo as the image extra.
        intent.putExtra("url", healthEducationBean.getText());
        intent.putExtra("is_share", true);
        intent.putExtra("image",healthEducationBean.getLogo());
        startActivity(intent);


    }


    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
        // A failed load-more is asked for again by the next one.
        if (!isRefresh) {
            page--;
        }
        // Both indicators are closed with a 200 ms delay because the error may follow either a
        // refresh or a load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(200);
            refreshLayout.finishLoadMore(200);
        }
    }

    @Override
    public void getHealthEducationListSuccess(ListResponse<HealthEducationBean> healthEducationBeanListResponse) {

        if (isRefresh) {
            // totalPage is read only on refresh, so load-more keeps the count from the last
            // refresh.
            totalPage = healthEducationBeanListResponse.getTotalPage();
            healthEducationBeans.clear();
            healthEducationBeans.addAll(healthEducationBeanListResponse.getContent());
            healthEducationAdapter.setNewData(healthEducationBeans);
            refreshLayout.finishRefresh();
        } else {
            healthEducationBeans.addAll(healthEducationBeanListResponse.getContent());
            healthEducationAdapter.setNewData(healthEducationBeans);
            refreshLayout.finishLoadMore(1000);
        }
        // With totalPage 3, page 2 leaves load-more on and page 3 turns it off; a totalPage of 0
        // keeps it off.
        refreshLayout.setEnableLoadMore(totalPage > page);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 restarts paging, so the result replaces the list instead of
        // extending it.
        page = 1;
        isRefresh = true;
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // page moves forward before the request is sent, so pageNum asks for the next page.
        page++;
        isRefresh = false;
        getData(false);

    }
}
