/*
 * Lists health news in a pull-to-refresh list and opens a tapped item's page in the web view.
 * initView wires up the refresh listener, the adapter and the empty view. initData fetches the
 * news list directly from the API, without a presenter, and onRefresh reruns that same fetch. Both
 * success and failure end the refresh animation, so a failed request does not leave the spinner
 * running.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.mvp.view.adapter.HealthyKnowledgeAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 健康知识
 */
public class HealthyKnowledgeActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Starts with an empty list; each successful fetch replaces its data whole.
     */
    private HealthyKnowledgeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_knowledge;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HealthyKnowledgeAdapter(new ArrayList<>());
        // The empty view appears while the adapter has no items: before the first load, or when
        // the server returns an empty list.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无新闻数据", -1));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getNewsList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<NewsBean>>() {
                    @Override
                    public void success(List<NewsBean> list) {
                        // A null result keeps the items already shown.
                        if (list != null) {
                            adapter.setNewData(list);
                        }
                        // finishRefresh(200) ends the refresh after a 200 ms delay.
                        refreshLayout.finishRefresh(200);
                    }

                    @Override
                    public void fail(int code, String message) {
                        toast(message);
                        refreshLayout.finishRefresh(200);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull just repeats the first load; there is no paging.
        initData();
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, so the tapped item is one from the last
        // list a fetch set.
        NewsBean newsBean = (NewsBean) adapter.getData().get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", newsBean.getJumpUrl());
        intent.putExtra("title", "新闻详情");
        // Passes the share flag as true, unlike the health card guide page, which passes none.
        intent.putExtra("is_share", true);
        startActivity(intent);
    }
}
