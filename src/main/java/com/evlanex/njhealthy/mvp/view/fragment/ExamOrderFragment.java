/*
 * Shows a paged, pull-to-refresh list of exam orders filtered by the state passed to newInstance,
 * and opens an order's detail screen on tap. initData reads the state from the arguments, and
 * getData sends it as "state" together with the page and pageSize. Each onResume and each
 * pull-to-refresh resets page to 1 and replaces the list, so the list reloads whenever the
 * fragment comes back into view. onLoadMore advances page and appends. examOrderBeanList is the
 * data given to the adapter both in initView and through setNewData.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.ExamOrderBean;
import com.evlanex.njhealthy.mvp.view.activity.ExamOrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.adapter.ExamOrderListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamOrderFragment extends MyFragment implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Order state from the "type" argument, sent unchanged as the "state" request parameter.
     */
    int type;
    List<ExamOrderBean> examOrderBeanList = new ArrayList<>();
    /**
     * The 1-based page to fetch. onResume and onRefresh reset it to 1, onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Set only on a refreshing response, then compared with page to decide whether load-more stays
     * enabled.
     */
    int totalPage;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    ExamOrderListAdapter examOrderListAdapter;

    public static ExamOrderFragment newInstance(int type) {
        ExamOrderFragment fragment = new ExamOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
        // One registration serves both onRefresh and onLoadMore, since this fragment implements
        // the combined listener.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        examOrderListAdapter = new ExamOrderListAdapter(examOrderBeanList);
        examOrderListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无订单数据",-1));
        recyclerView.setAdapter(examOrderListAdapter);
        examOrderListAdapter.setOnItemClickListener(this);
        examOrderListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting page before getData(true) makes a return to this screen show page 1 again,
        // even after several load-mores.
        page = 1;
        getData(true);
    }

    private void getData(boolean isRefresh) {
        Map map = new HashMap();
        map.put("state", type + "");
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        Http.http.createApi(HttpApi.class).getExamOrderList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<ExamOrderBean>>(this, new RequestCallBack<ListResponse<ExamOrderBean>>() {
                    @Override
                    public void success(ListResponse<ExamOrderBean> data) {
                        // A refresh clears the old rows before the new page is added; a load-more
                        // keeps them and appends.
                        if (isRefresh) {
                            totalPage = data.getTotalPage();
                            examOrderBeanList.clear();
                            refreshLayout.finishRefresh(200);
                        }else{
                            refreshLayout.finishLoadMore(200);
                        }
                        examOrderBeanList.addAll(data.getContent());
                        examOrderListAdapter.setNewData(examOrderBeanList);
                        // For example, with totalPage 2, load-more stays on after page 1 loads
                        // because 2>1, and turns off after page 2 loads.
                        refreshLayout.setEnableLoadMore(totalPage>page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData(true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(),ExamOrderDetailActivity.class);
        // The detail screen gets the order id as a String extra named "id".
        intent.putExtra("id",examOrderBeanList.get(position).getId()+ "");
        startActivity(intent);
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getData(false);
    }
}
