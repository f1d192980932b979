/*
 * Lists messages of type 2 page by page and routes a tapped message by its source: to order
 * detail, to an outpatient detail fetched first, or to a web page. Loading uses the same paging
 * scheme as the other list screens: refresh resets pageNum to 1 and replaces messageBeanList,
 * while load-more increments pageNum and appends. A tap sets that message's status to 2 and
 * redraws its row, and refresh() applies status 2 to every loaded message. messageBeanList backs
 * the adapter and is indexed by row position.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;
import com.evlanex.njhealthy.mvp.view.activity.OrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.adapter.GoToDoctorMsgListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoToDoctorMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    GoToDoctorMsgListAdapter goToDoctorMsgListAdapter;
    /**
     * Single backing list for the adapter; each load changes it and passes the same instance back
     * through setNewData.
     */
    List<MessageBean> messageBeanList = new ArrayList<>();
    /**
     * Taken only from refresh responses, then compared with pageNum to decide whether load-more
     * stays enabled.
     */
    int totalPage;
    public static GoToDoctorMsgFragment newInstance() {
        return new GoToDoctorMsgFragment();
    }

    int pageSize = 20;
    /**
     * 1-based page requested next; onRefresh resets it to 1 and onLoadMore increments it before
     * calling getData.
     */
    int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        goToDoctorMsgListAdapter = new GoToDoctorMsgListAdapter(messageBeanList);
        goToDoctorMsgListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无就医消息",-1));
        recyclerView.setAdapter(goToDoctorMsgListAdapter);
        goToDoctorMsgListAdapter.setOnItemClickListener(this);
        // Gestures arrive at onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load counts as a refresh, so it sets totalPage and fills the list from page 1.
        getData(true, true);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Only the first load passes the host activity to HttpObserver; pull-to-refresh and load-more
     * pass null instead.
     */
    private void getData(boolean showDialog, boolean isRefresh) {
        Map<String, String> map = new HashMap();
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + pageNum);
        // Every request asks for message type 2, whatever page is loaded.
        map.put("messageType", "2");
        Http.http.createApi(HttpApi.class).getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(showDialog ? getAttachActivity() : null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> response) {
                        // A null page changes nothing but the indicators: the list, totalPage and
                        // load-more state keep their last values.
                        if (response.getContent() != null) {
                            if (isRefresh) {
                                totalPage = response.getTotalPage();
                                messageBeanList.clear();
                                messageBeanList.addAll(response.getContent());
                                goToDoctorMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishRefresh();
                            } else {
                                messageBeanList.addAll(response.getContent());
                                goToDoctorMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // With totalPage 2, after page 2 the check 2 > 2 is false and
                            // load-more switches off; with 5 pages it stays on.
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        } else {
                            // Both indicators are finished because either gesture may have started
                            // this request.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        if(refreshLayout != null){
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(false, true);
    }

    /**
     * Marks every loaded message with status 2 and rebinds the adapter; it neither calls the
     * server nor changes the paging state.
     */
    public void refresh() {
        for (MessageBean messageBean : messageBeanList) {
            messageBean.setMessageStatus(2);
        }
        goToDoctorMsgListAdapter.setNewData(messageBeanList);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean messageBean = messageBeanList.get(position);
        // The status is set on the list element in place, so the row redrawn next shows the new
        // value.
        messageBeanList.get(position).setMessageStatus(2);
        goToDoctorMsgListAdapter.notifyItemChanged(position);
        // Source 1 opens order detail with the message id, source 2 fetches outpatient details
        // first, and source 3 opens the message URL; any other source only updates the row.
        switch (messageBean.getSource()) {
            case 1:
                Intent intent1 = new Intent(getAttachActivity(), OrderDetailActivity.class);
                intent1.putExtra("messageId",messageBean.getId());
                startActivity(intent1);
                break;
            case 2:
                // The message id is sent as the outpatient order id.
                getOutPatientOrderInfo(messageBean.getId());
                break;
            case 3:
                Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
                intent.putExtra("url",messageBean.getMessageUrl());
                intent.putExtra("title",messageBean.getTitle());
                startActivity(intent);
                break;
        }
    }

    //门诊订单详情
    private void getOutPatientOrderInfo(int orderId) {
        // Navigation waits for the response: a non-null detail is passed as a Parcelable under the
        // key OutpatientDetailBean, a null one opens nothing, and a failure only shows its
        // message.
        Http.http.createApi(HttpApi.class)
                .getOutPatientOrderDetailInfo(orderId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(getAttachActivity(), new RequestCallBack<OutpatientDetailBean>() {
                    @Override
                    public void success(OutpatientDetailBean response) {
                        if (response != null) {
                            Intent intent = new Intent(getAttachActivity(), OutpatientDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("OutpatientDetailBean", response);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
