/*
 * Pages through inpatient orders from the order-list endpoint into a pull-to-refresh list.
 * initData reads the optional hospital and fetches page 1 with the loading dialog. A pull-down
 * resets the page to 1 and replaces the list, while a pull-up advances the page and appends to it.
 * The shared list backs the adapter, and totalPage, which only a refresh updates, decides whether
 * load-more stays enabled.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalizationOrderListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院订单: the user's inpatient prepay orders, 20 a page; only those of the hospital handed in, if any.
 */
public class HospitalizationOrderListActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private HospitalizationOrderListAdapter adapter;
    private final List<HospitalizationOrderBean> list = new ArrayList<>();
    private HospitalBean hospitalBean;
    /**
     * 1-based and sent as pageNum. onRefresh resets it and onLoadMore advances it before the
     * request goes out.
     */
    private int page = 1;
    /**
     * Only a refresh response sets this, so load-more pages compare against the count from the
     * last refresh.
     */
    private int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("住院订单");
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalizationOrderListAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无住院订单", -1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no hospital passed, hospitalBean stays null and getData adds no hospitalCode
        // filter.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        getData(true, true);
    }

    private void getData(boolean showLoading, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        // Example: after two load-mores page is 3, so the request asks for the third page of 20.
        map.put("pageNum", page + "");
        if (hospitalBean != null) {
            map.put("hospitalCode", hospitalBean.getHospitalCode());
        }
        Http.http.createApi(HttpApi.class).getHospitalizationOrderList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(showLoading ? this : null, new RequestCallBack<ListResponse<HospitalizationOrderBean>>() {
                    @Override
                    public void success(ListResponse<HospitalizationOrderBean> response) {
                        // A refresh clears the list before adding and stops the header animation,
                        // while a load-more keeps the rows and stops the footer animation.
                        if (isRefresh) {
                            totalPage = response.getTotalPage();
                            list.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null content adds nothing but still refreshes the adapter and the
                        // load-more state.
                        if (response.getContent() != null) {
                            list.addAll(response.getContent());
                        }
                        adapter.setNewData(list);
                        // Example: with totalPage 3, page 2 keeps load-more on and page 3 turns it
                        // off.
                        refreshLayout.setEnableLoadMore(totalPage > page);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Both animations are finished because either gesture may have started
                        // this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData(false, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData(false, false);
    }
}
