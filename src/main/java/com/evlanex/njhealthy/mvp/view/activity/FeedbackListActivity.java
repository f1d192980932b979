/*
 * Shows the user's past feedback in a pull-to-refresh list. initView wires the refresh listener
 * and an adapter over feedbackBeanList with an empty-state view, and initData fetches the history.
 * Every pull calls initData again, and each response replaces the shared list's contents before
 * the adapter is refreshed.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.mvp.view.adapter.FeedbackListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends MyActivity implements OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    FeedbackListAdapter feedbackListAdapter;
    /**
     * Backing list handed to the adapter; responses clear and refill it in place rather than
     * replacing it.
     */
    List<FeedbackBean> feedbackBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_title_list;
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getHistoryFeedback().compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<List<FeedbackBean>>(this, new RequestCallBack<List<FeedbackBean>>() {
            @Override
            public void success(List<FeedbackBean> data) {
                // A null response leaves the previous entries on screen.
                if (data != null) {
                    feedbackBeanList.clear();
                    feedbackBeanList.addAll(data);
                    feedbackListAdapter.setNewData(feedbackBeanList);
                }
                // The refresh indicator is stopped on both success and failure, so a pull does not
                // leave it spinning; the null check guards against a missing layout.
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
            }

            @Override
            public void fail(int errCode, String message) {
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                ToastUtils.show(message);
            }
        }));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        initRecycleView();
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        feedbackListAdapter = new FeedbackListAdapter(feedbackBeanList, this);
        // Shown by the adapter whenever the list is empty, both before the first response and
        // after an empty one.
        feedbackListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无反馈数据", -1));
        recyclerView.setAdapter(feedbackListAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the whole history; there is no paging.
        initData();
    }
}
