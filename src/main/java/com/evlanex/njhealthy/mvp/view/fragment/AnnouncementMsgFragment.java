/*
 * Shows a paged, pull-to-refresh list of messages requested with messageType 3, and marks a
 * message read when it is opened. getData fetches one page of pageSize items for the current
 * pageNum. onRefresh resets pageNum to 1 and replaces the list, while onLoadMore advances pageNum
 * and appends. The same messageBeanList backs the adapter, so every change is made to it and then
 * shown through setNewData or notifyItemChanged. Opening an unread item calls readMsg, which
 * updates the item's status, broadcasts whether any unread item remains, and then shows the
 * message in a dialog.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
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

public class AnnouncementMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null until initView builds it over messageBeanList with mode 3.
     */
    SystemMsgListAdapter mAdapter;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shared with mAdapter as its data; getData, onItemClick, readMsg and refresh all read or
     * change this one list.
     */
    List<MessageBean> messageBeanList = new ArrayList<>();
    int pageSize = 20;
    /**
     * The 1-based page to fetch. onRefresh resets it to 1, onLoadMore adds one before fetching,
     * and a failed load-more takes it back.
     */
    int pageNum = 1;
    /**
     * Updated only on a refreshing response, so later pages keep the count seen on the last
     * refresh.
     */
    int totalPage;

    public static AnnouncementMsgFragment newInstance() {
        return new AnnouncementMsgFragment();
    }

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
        mAdapter = new SystemMsgListAdapter(messageBeanList,3);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无活动公告",-1));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getData(true, true);
    }

    /**
     * showLoading decides whether HttpObserver gets the activity for its loading indicator.
     * isRefresh chooses between replacing and appending in success, and decides whether fail rolls
     * back pageNum.
     */
    private void getData(boolean showLoading, boolean isRefresh) {
        Map map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + pageNum);
        map.put("messageType", "3");
        // only show the loading indicator for the initial load
        Http.http.createApi(HttpApi.class).getMessageList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<MessageBean>>(showLoading ? getAttachActivity() : null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> data) {
                        // A null content leaves the list, totalPage and the load-more setting
                        // unchanged, and only ends the indicators.
                        if (data.getContent() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (isRefresh) {
                            AnnouncementMsgFragment.this.totalPage = data.getTotalPage();
                            messageBeanList.clear();
                            messageBeanList.addAll(data.getContent());
                            mAdapter.setNewData(messageBeanList);
                            refreshLayout.finishRefresh();
                        } else {
                            messageBeanList.addAll(data.getContent());
                            mAdapter.setNewData(messageBeanList);
                            refreshLayout.finishLoadMore(200);
                        }
                        // Load-more stays on while pages remain. With totalPage 3, pageNum 1 and 2
                        // keep it enabled; after page 3 loads, 3>3 is false and it turns off.
                        refreshLayout.setEnableLoadMore(totalPage>pageNum);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        // Restarts at page 1 without the loading indicator; success then clears and replaces the
        // list.
        getData(false, true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Status 2 counts as already read, so such an item opens its dialog directly with no
        // request. Any other status goes through readMsg first.
        MessageBean messageBean = messageBeanList.get(position);
        if (messageBean.getMessageStatus() == 2) {
            showDialog(messageBean);
        }else{
            readMsg(position);
        }
    }

    /**
     * Marks the item at position read on the server. On success it sets status 2 locally and
     * redraws only that row.
     */
    private void readMsg(int position) {
        Http.http.createApi(HttpApi.class).readMsg(messageBeanList.get(position).getId() + "").compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<MessageBean>(getAttachActivity(), new RequestCallBack<MessageBean>() {
                    @Override
                    public void success(MessageBean data) {
                        messageBeanList.get(position).setMessageStatus(2);
                        mAdapter.notifyItemChanged(position);
                        // isHaveUnread is computed after this item became status 2, so opening the
                        // last unread item sends false to listeners on the "announcement" action.
                        Intent intent = new Intent("announcement");
                        intent.putExtra("isHaveUnread",isHaveUnread());
                        getAttachActivity().sendBroadcast(intent);
                        // The dialog shows the MessageBean returned by the server, not the list
                        // entry.
                        showDialog(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }


    /**
     * Only status 1 counts as unread; an empty list gives false.
     */
    private boolean isHaveUnread() {
        for (MessageBean item : messageBeanList) {
            if (item.getMessageStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void showDialog(MessageBean msgBean) {
        // Concatenating with "" makes the title and content Strings even when they are null.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(msgBean.getTitle() + "")
                .setMessage(msgBean.getContent() + "")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Marks every loaded message as status 2 locally, with no server request, and redraws the
     * list; pages not yet loaded are untouched.
     */
    public void refresh() {
        for (MessageBean item : messageBeanList) {
            item.setMessageStatus(2);
        }
        mAdapter.setNewData(messageBeanList);
    }
}
