/*
 * Shows a pull-to-refresh list of news items and opens a tapped item's jump URL in a web view
 * screen. The first load and every pull-down both ask the presenter for the list. The presenter
 * answers through getNewsListSuccess or showErrorMsg, and both of them end the refresh animation.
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
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.mvp.new_contact.NewsContact;
import com.evlanex.njhealthy.mvp.new_presenter.NewsPresenter;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.adapter.NewsAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends MyFragment<NewsActivity,NewsPresenter>
        implements NewsContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    NewsAdapter newsAdapter;
    /**
     * Backing list handed to newsAdapter; it is cleared and refilled in place, so positions the
     * adapter reports in onItemClick index straight into it.
     */
    ArrayList<NewsBean> newsBeans = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }


    public static NewsFragment newInstance() {
        return new NewsFragment();
    }
    @Override
    protected NewsPresenter initPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        newsAdapter = new NewsAdapter(newsBeans);
        // Shown by the adapter whenever newsBeans is empty, such as before the first response or
        // after an empty one.
        newsAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无新闻数据",-1));
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getNewsList();
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Safe to index directly because the adapter was built on this same list.
        NewsBean newsBean = newsBeans.get(position);
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        intent.putExtra("url",newsBean.getJumpUrl());
        intent.putExtra("title","新闻详情");
        // The title and share flag are the same for every item; only the url comes from the
        // clicked bean.
        intent.putExtra("is_share",true);
        startActivity(intent);
    }

    @Override
    public void getNewsListSuccess(List<NewsBean> newsBeanList) {
        // A null list returns early, so the current items stay shown and finishRefresh is not
        // called for this response.
        if (newsBeanList == null) {
            return;
        }
        newsBeans.clear();
        newsBeans.addAll(newsBeanList);
        newsAdapter.setNewData(newsBeans);
        // Guards against the bound view field being unset when the presenter's callback arrives.
        if (refreshLayout != null){
            refreshLayout.finishRefresh(200);
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
        if (refreshLayout != null){
            refreshLayout.finishRefresh(200);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getNewsList();
    }
}
