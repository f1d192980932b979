/*
 * Shows a paged list of comments for the doctor and hospital whose ids come in the intent, with
 * pull-to-refresh and load-more. The first load and both gestures all go through getData, which
 * sends the current pageNum and pageSize. The activity owns commentList. A refresh reply replaces
 * the list's contents and a load-more reply appends to it, and the adapter is given that same list
 * after each change.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.mvp.view.adapter.CommentAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends MyActivity implements OnRefreshLoadMoreListener {
    private CommentAdapter commentAdapter;
    private List<CommentBean> commentList = new ArrayList<>();
    int pageSize = 20;
    /**
     * pageNum is 1-based. onRefresh resets it to 1, onLoadMore raises it before the request, and a
     * failed load-more lowers it again, so it always names the last page asked for.
     */
    int pageNum = 1;
    /**
     * Only refresh replies set totalPage, and it decides whether load-more is allowed. It stays 0
     * until the first refresh with content succeeds.
     */
    int totalPage;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_title_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("评价列表");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built around commentList. getData later clears and appends to that list
        // before each setNewData call.
        commentAdapter = new CommentAdapter(commentList,
                10);
        commentAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无评价", -1));
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {
        // The first load shows the progress indicator and counts as a refresh, so it also sets
        // totalPage.
        getData(true, true);
    }

    private void getData(boolean isShowProgressbar, boolean isReFresh) {
        Map<String, String> params = new HashMap<>();
        //医生
        params.put("doctorId", getIntent().getStringExtra("doctorId"));
        //医院
        params.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        //分页
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");
        Http.http
                .createApi(HttpApi.class)
                .getDoctorCommentList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(isShowProgressbar ? this : null, new RequestCallBack<ListResponse<CommentBean>>() {
                    @Override
                    public void success(ListResponse<CommentBean> result) {
                        if (result.getContent() != null) {
                            if (isReFresh) {
                                // Load-more replies keep using the totalPage from the last
                                // refresh. Example: with totalPage 3, load-more stays enabled at
                                // pageNum 1 and 2, and is turned off once pageNum reaches 3.
                                totalPage = result.getTotalPage();
                                commentList.clear();
                                commentList.addAll(result.getContent());
                                commentAdapter.setNewData(commentList);
                                refreshLayout.finishRefresh();
                            } else {
                                commentList.addAll(result.getContent());
                                commentAdapter.setNewData(commentList);
                                refreshLayout.finishLoadMore(200);
                            }
                            //禁止/允许加载更多
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        } else {
                            // With null content the list and the load-more flag stay as they are.
                            // Both indicators are stopped whichever gesture started the request.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isReFresh) {
                            pageNum--;
                        }
                        // Both indicators are stopped after a 200 ms delay, whatever gesture
                        // started the failed request.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request so the next page is asked for. fail()
        // lowers it again if the request does not succeed.
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from the first page. Its reply clears the list and sets totalPage
        // again.
        pageNum = 1;
        getData(false, true);
    }
}
