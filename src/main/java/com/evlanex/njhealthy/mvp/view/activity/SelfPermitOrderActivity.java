/*
 * Lists the user's orders in either self-billing or nucleic acid mode, chosen by the isSelfPermit
 * extra (true when absent), with five status tabs and pages of 20 orders. refreshData builds the
 * query from page and currentState. onRefresh and onTabSelect reset page to 1 and replace the
 * list, while onLoadMore advances page and appends. The shared selfPermitOrderList backs the
 * adapter and is indexed by both click handlers, which open either the order detail screen or,
 * from a row's button, the payment screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitOrderAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自助开单订单（和核酸订单共用此页面）
 */
public class SelfPermitOrderActivity extends MyActivity implements OnRefreshLoadMoreListener, OnTabSelectListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    SelfPermitOrderAdapter selfPermitOrderAdapter;
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    List<SelfPermitOrderBean> selfPermitOrderList = new ArrayList<>();
    /**
     * page is 1-based and holds the page last requested. totalPage is read only from refresh
     * responses and limits load-more.
     */
    int page = 1;
    int totalPage = 0;
    /**
     * The status sent to the server, set from the selected tab in onTabSelect; 5 matches the first
     * tab, which is selected at start.
     */
    int currentState = 5;//默认查询全部   5,4,1,2,3
    boolean isSelfPermit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit_order;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit",true);
        getTitleBar().setTitle(isSelfPermit?"自助开单订单":"核酸检测订单");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        initTab();
        initRv();
    }

    @Override
    protected void initData() {
        refreshData(true);
    }

    private void initTab() {
        // The tab order here must match the position-to-status mapping in onTabSelect.
        TabEntity all = new TabEntity("全部", 0, 0);
        TabEntity toPay = new TabEntity("待支付", 0, 0);
        TabEntity reviewing = new TabEntity("审核中", 0, 0);
        TabEntity reviewed = new TabEntity("已审核", 0, 0);
        TabEntity completed = new TabEntity("已完成", 0, 0);
        tabEntities.add(all);
        tabEntities.add(toPay);
        tabEntities.add(reviewing);
        tabEntities.add(reviewed);
        tabEntities.add(completed);
        commonTabLayout.setTextBold(1);
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setCurrentTab(0);
        commonTabLayout.setOnTabSelectListener(this);
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selfPermitOrderAdapter = new SelfPermitOrderAdapter(selfPermitOrderList);
        selfPermitOrderAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1,true));
        recyclerView.setAdapter(selfPermitOrderAdapter);
        selfPermitOrderAdapter.setOnItemClickListener(this);
        selfPermitOrderAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean isRefresh) {
        // Each request asks for 20 orders of the current page, filtered by currentState.
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("pageNum", "" + page);
        map.put("status", "" + currentState);
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        (isSelfPermit?httpApi.getSelfPermitOrdeList(map):httpApi.getNucleicAcidOrdeList(map))
                .compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<ListResponse<SelfPermitOrderBean>>(this, new RequestCallBack<ListResponse<SelfPermitOrderBean>>() {
            @Override
            public void success(ListResponse<SelfPermitOrderBean> selfPermitOrderBeanListResponse) {
                // A refresh clears and refills the same list object instead of replacing it, so
                // the adapter and the click handlers keep reading one list. A load-more appends
                // the new page after the rows already shown.
                if (isRefresh) {
                    totalPage = selfPermitOrderBeanListResponse.getTotalPage();
                    selfPermitOrderList.clear();
                    selfPermitOrderList.addAll(selfPermitOrderBeanListResponse.getContent());
                    selfPermitOrderAdapter.setNewData(selfPermitOrderList);
                    refreshLayout.finishRefresh();
                } else {
                    selfPermitOrderList.addAll(selfPermitOrderBeanListResponse.getContent());
                    selfPermitOrderAdapter.setNewData(selfPermitOrderList);
                    // finishLoadMore(1000) ends the load-more animation after a 1000 ms delay.
                    refreshLayout.finishLoadMore(1000);
                }
                // Load-more stays enabled only while pages remain. With totalPage 3, it is on
                // after pages 1 and 2 and turns off once page reaches 3.
                refreshLayout.setEnableLoadMore(totalPage > page);
            }

            @Override
            public void fail(int code, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed load-more is asked for again by the next one.
                if (!isRefresh) {
                    page--;
                }
                ToastUtils.show(msg);
            }
        }));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request so that refreshData sends the next page number.
        page++;
        refreshData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        refreshData(true);
    }

    @Override
    public void onTabSelect(int position) {
        // Positions map to statuses as 0 to 5 and 1 to 4; the rest send position - 1, so tabs 2, 3
        // and 4 send 1, 2 and 3.
        switch (position) {
            case 0:
                currentState = 5;
                break;
            case 1:
                currentState = 4;
                break;
            default:
                currentState = position - 1;
                break;
        }
        // Changing the filter restarts at page 1 and replaces the list.
        page = 1;
        refreshData(true);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, SelfPermitOrderDetailActivity.class);
        // The detail screen gets the order number, the order's hospital code and the mode.
        intent.putExtra("orderNo", selfPermitOrderList.get(position).getOrderNo());
        intent.putExtra("hospitalCode", selfPermitOrderList.get(position).getHospitalCode());
        intent.putExtra("isSelfPermit", isSelfPermit);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row's btn child opens payment. The flag names the mode, and the amount is
        // formatted with two decimals, so 30 becomes "30.00".
        if (view.getId() == R.id.btn) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("payNo", selfPermitOrderList.get(position).getPayNo());
            intent.putExtra("flag", isSelfPermit?"selfPermit":"nucleicAcid");
            intent.putExtra("payMoney", String.format("%.2f", Double.valueOf(selfPermitOrderList.get(position).getMoney())));
            startActivity(intent);
        }
    }
}
