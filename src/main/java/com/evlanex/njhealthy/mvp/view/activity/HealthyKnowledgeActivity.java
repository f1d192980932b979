package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * desc   : 健康知识
 */
public class HealthyKnowledgeActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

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

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
