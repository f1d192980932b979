/*
 * Shows a paged list of system messages, requested with messageType "1" straight through HttpApi
 * rather than a presenter. pageNum, totalPage and messageBeanList are shared between the refresh
 * path and the load-more path. Refresh resets to page 1 and replaces the list, and load-more
 * advances the page and appends to it. Tapping an unread message marks it read on the server,
 * updates the row, broadcasts whether any unread messages remain, then shows the message in a
 * dialog. Tapping a message that is already read shows the dialog directly.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;
import com.evlanex.njhealthy.mvp.view.adapter.SystemMsgListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 系统消息
 */
public class SystemMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    SystemMsgListAdapter systemMsgListAdapter;

    /**
     * The adapter is built on this list, and setNewData is always given this same list. clear and
     * addAll therefore change the adapter's data, and click positions index into it directly.
     */
    List<MessageBean> messageBeanList = new ArrayList<>();

    /**
     * pageSize is the number of messages per request. pageNum is the 1-based page last asked for.
     * totalPage is taken only from refresh responses.
     */
    int pageSize = 20;
    int pageNum = 1;
    int totalPage;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        systemMsgListAdapter = new SystemMsgListAdapter(messageBeanList, 1);
        systemMsgListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无系统消息", -1));
        recyclerView.setAdapter(systemMsgListAdapter);
        systemMsgListAdapter.setOnItemClickListener(this);
        // One listener handles both pull-to-refresh and load-more.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load shows the loading dialog and takes the refresh path, so it sets
        // totalPage.
        getData(true, true);
    }


    private void getData(boolean isShowLoading, boolean isRefresh) {
        // Page values are sent as strings; for example, page 3 becomes "3".
        Map map = new HashMap();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        map.put("messageType", "1");
        Http.http.createApi(HttpApi.class)
                .getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(isShowLoading ? getAttachActivity() : null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> response) {
                        if (response.getContent() != null) {
                            // A refresh replaces the contents, while load-more appends to them and
                            // keeps the totalPage recorded by the last refresh.
                            if (isRefresh) {
                                totalPage = response.getTotalPage();
                                messageBeanList.clear();
                                messageBeanList.addAll(response.getContent());
                                systemMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishRefresh();
                            } else {
                                messageBeanList.addAll(response.getContent());
                                systemMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // Load-more stays enabled only while pages remain. With totalPage 3,
                            // loading page 2 leaves it on (3 > 2), and loading page 3 turns it off
                            // (3 > 3 is false).
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        } else {
                            // With no content it is unknown which gesture is running, so both are
                            // finished.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            // For example, if loading page 4 fails, pageNum returns to 3, and the
                            // next onLoadMore asks for page 4 again.
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request, and fail undoes it.
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the success path replace the list rather than append to it.
        pageNum = 1;
        getData(false, true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean messageBean = messageBeanList.get(position);
        // Status 2 is the value readMsg sets after the server marks a message read. Such messages
        // open the dialog without another request.
        if (messageBean.getMessageStatus() == 2) {
            showDialog(messageBean);
        } else {
            readMsg(position);
        }
    }

    private void readMsg(int position) {
        Http.http.createApi(HttpApi.class)
                .readMsg(messageBeanList.get(position).getId() + "")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(getAttachActivity(), new RequestCallBack<MessageBean>() {
                    @Override
                    public void success(MessageBean messageBean) {
                        // position is captured from the click, so the local row is updated in
                        // place instead of being reloaded.
                        messageBeanList.get(position).setMessageStatus(2);
                        systemMsgListAdapter.notifyItemChanged(position);

                        // isHaveUnread is computed after this row is set to 2, so the broadcast
                        // reflects the list after this read.
                        Intent intent = new Intent("system");
                        intent.putExtra("isHaveUnread", isHaveUnread());
                        getAttachActivity().sendBroadcast(intent);

                        // The dialog shows the message returned by the server rather than the list
                        // entry.
                        showDialog(messageBean);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Returns true at the first message with status 1. Other statuses, such as 2, don't count, and
     * an empty list gives false.
     */
    private boolean isHaveUnread() {
        for (MessageBean messageBean : messageBeanList) {
            if (messageBean.getMessageStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void showDialog(MessageBean messageBean) {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(getActivity());
        messageDialogBuilder.setTitle(messageBean.getTitle() + "");
        messageDialogBuilder.setMessage(messageBean.getContent() + "");
        messageDialogBuilder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // The only action closes the dialog and changes nothing else.
                dialog.dismiss();
            }
        }).create().show();
    }

    public static SystemMsgFragment newInstance() {
        return new SystemMsgFragment();
    }

    /**
     * Marks every loaded message as read locally and redraws the list, without any server request.
     * Pages that have not been loaded yet are not affected.
     */
    public void refresh() {
        for (MessageBean messageBean : messageBeanList) {
            messageBean.setMessageStatus(2);
        }
        systemMsgListAdapter.setNewData(messageBeanList);
    }


}
