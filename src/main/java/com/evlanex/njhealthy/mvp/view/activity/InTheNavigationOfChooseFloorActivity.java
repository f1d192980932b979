/*
 * Shows a hospital's floor guide as one swipeable page per building. initData reads the hospital
 * from the launching intent, titles the screen with its name and asks the server for that
 * hospital's floor information. A non-empty reply is stored in mBuildingBeanList and handed to
 * initTableLayout, which builds a FloorFragment for each building and binds the pager to the
 * sliding tab strip. A failed request only shows the server message, and the screen stays without
 * tabs.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BuildingBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.MyViewPagerAdapter;
import com.evlanex.njhealthy.mvp.view.fragment.FloorFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InTheNavigationOfChooseFloorActivity extends MyActivity implements OnTabSelectListener {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    List<String> mTitleDataList = new ArrayList<>();
    SimpleHospitalBean mSimpleHospitalBean;
    List<BuildingBean> mBuildingBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_floor;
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
        // The intent must carry this extra, because the next lines read its name and codes without
        // a null check.
        mSimpleHospitalBean = getIntent().getParcelableExtra("SimpleHospitalBean");
        getTitleBar().setTitle(mSimpleHospitalBean.getHospitalName());
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", mSimpleHospitalBean.getHospitalCode());
        // The branch code is sent only when it is non-null and non-empty, so for a hospital
        // without a branch the request carries just hospitalCode.
        if (!TextUtils.isEmpty(mSimpleHospitalBean.getHospitalBranchCode())) {
            map.put("hospitalBranchCode", mSimpleHospitalBean.getHospitalBranchCode());
        }

        Http.http.createApi(HttpApi.class).getHospitalFloorInfos(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<BuildingBean>>() {
                    @Override
                    public void success(List<BuildingBean> buildingBeans) {
                        // A null or empty list is ignored, so no adapter is set and the pager
                        // stays blank; only a list with at least one building replaces
                        // mBuildingBeanList.
                        if (buildingBeans != null && buildingBeans.size() > 0) {
                            mBuildingBeanList = buildingBeans;
                            initTableLayout();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    private void initTableLayout() {
        if (mBuildingBeanList != null && mBuildingBeanList.size() > 0) {
            MyViewPagerAdapter mMyViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
            // Pages follow the server's order: a reply with two buildings gives two tabs, each
            // titled with getBulidInfo and showing that building's getHospitalNavigations.
            for (BuildingBean buildingBean :
                    mBuildingBeanList) {
                mMyViewPagerAdapter.addFragment(FloorFragment.newInstance(buildingBean.getHospitalNavigations()), buildingBean.getBulidInfo());
            }
            viewPager.setAdapter(mMyViewPagerAdapter);
            slidingTabLayout.setTextBold(1);
            // This is called after setAdapter so that the strip has the adapter's pages to build
            // its tabs from; tab 0 is then selected.
            slidingTabLayout.setViewPager(viewPager);
            slidingTabLayout.setCurrentTab(0);

            slidingTabLayout.setOnTabSelectListener(this);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
