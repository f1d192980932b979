/*
 * Lists blood-donation centres for a date and blood type, and works in one of two modes chosen by
 * the caller. initView reads the date, bloodType and isChooseBloodCenter extras and sets up the
 * tabs only when not choosing. getData sends date and bloodType. A pull-to-refresh or a tab change
 * triggers getData again, and each response replaces bloodCenterBeanList. Tapping a row either
 * returns that centre to the caller or starts navigation to its coordinates.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.util.DateUtil;
import com.xw.util.DefaultItemDecoration;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.mvp.view.adapter.BloodCenterListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:献血导航
 */
public class DonateBloodNaviActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnTabSelectListener {

    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout; //刷新
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    BloodCenterListAdapter bloodCenterListAdapter;
    /**
     * Replaced by every response and read by position in onItemClick, so it always matches the
     * rows shown.
     */
    List<BloodCenterBean> bloodCenterBeanList;


    /**
     * Falls back to today's date in year-month-day format when the extra is missing or empty.
     */
    String date;
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Defaults to 0 when no extra is given; in browse mode it is set to the selected tab index.
     */
    int bloodType;
    ///是否是选择献血地点
    boolean isChooseBloodCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood_navi;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        }
        bloodType = getIntent().getIntExtra("bloodType", 0);
        isChooseBloodCenter = getIntent().getBooleanExtra("isChooseBloodCenter", false);
        // In choose mode the tabs are hidden, so bloodType stays as the caller passed it for every
        // request.
        if (isChooseBloodCenter) {
            commonTabLayout.setVisibility(View.GONE);
            getTitleBar().setTitle("选择地址");
        } else {
            getTitleBar().setTitle("献血导航");
            commonTabLayout.setVisibility(View.VISIBLE);
            initTab();
        }

        initRv();
    }

    @Override
    protected void initData() {
        getData();
    }

    private void initTab() {
        TabEntity tabEntity1 = new TabEntity("全血", 0, 0);
        TabEntity tabEntity2 = new TabEntity("成分血", 0, 0);
        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        commonTabLayout.setTextBold(1);
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(this);

    }

    private void initRv() {

        bloodCenterBeanList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#f8f8fa"));
        recyclerView.addItemDecoration(defaultItemDecoration);

        bloodCenterListAdapter = new BloodCenterListAdapter(bloodCenterBeanList);
        bloodCenterListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无数据", -1, true));
        recyclerView.setAdapter(bloodCenterListAdapter);
        bloodCenterListAdapter.setOnItemClickListener(this);

    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);
        // Together with date, this is the only filter sent for the centre list.
        params.put("bloodType", bloodType);
        Http.http.createApi(HttpApi.class)
                .getBloodCenterList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<BloodCenterBean>>(this, new RequestCallBack<List<BloodCenterBean>>() {
                    @Override
                    public void success(List<BloodCenterBean> bloodCenterBeans) {
                        mRefreshLayout.finishRefresh();
                        bloodCenterBeanList = bloodCenterBeans;
                        bloodCenterListAdapter.setNewData(bloodCenterBeanList);
                    }

                    @Override
                    public void fail(int errType, String errMsg) {
                        mRefreshLayout.finishRefresh();
                        toast(errMsg);
                    }
                }));

    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BloodCenterBean bloodCenterBean = bloodCenterBeanList.get(position);
        // Choose mode hands the centre back under the key "bloodCenterBean" with RESULT_OK and
        // closes this screen.
        if (isChooseBloodCenter) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bloodCenterBean", bloodCenterBean);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else {
            // Navigation needs both coordinates; if either is missing, a toast is shown and
            // nothing else happens.
            if ( TextUtils.isEmpty(bloodCenterBean.getLng()) || TextUtils.isEmpty(bloodCenterBean.getLat())){
                toast("经纬度为空");
                return;
            }
            // Longitude comes first, so lng "118.8" and lat "32.0" give "118.8,32.0".
            String latLng = bloodCenterBean.getLng() + "," + bloodCenterBean.getLat();//经度,纬度
            MapUtil.toNavigate(DonateBloodNaviActivity.this, bloodCenterBean.getAddress(), latLng);
        }


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    //全血/成分血切换
    @Override
    public void onTabSelect(int position) {
        // The tab index is used directly as the blood type: the first tab (whole blood) gives 0
        // and the second (component blood) gives 1. Data is then fetched again for the same date.
        bloodType = position;
        getData();
    }

    @Override
    public void onTabReselect(int position) {

    }
}
