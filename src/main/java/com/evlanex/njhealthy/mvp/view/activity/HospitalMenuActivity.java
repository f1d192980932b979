/*
 * Shows the in-hospital services screen for the hospital passed in the launching intent: an image
 * carousel plus a list of menu groups fetched for that hospital's code, both reloaded by
 * pull-to-refresh. initView reads the hospital and builds the menu adapter, and getMenus relies on
 * both. The three fixed shortcuts open a web page, outpatient payment, or the department list. For
 * the department list, the user first picks a branch in a bottom sheet when the hospital has
 * branches.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalMenuAdapter;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 院内服务菜单
 */
public class HospitalMenuActivity extends MyActivity implements OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Built over mParentMenuBeanList, so that list and the adapter's data start out as the same
     * object.
     */
    HospitalMenuAdapter hospitalMenuAdapter;
    List<ParentMenuBean> mParentMenuBeanList = new ArrayList<>();

    /**
     * Holds the most recently shown branch picker so the item listeners can dismiss whichever
     * sheet is current; it is replaced on every showBottomSheet call.
     */
    BottomSheetDialog bottomSheetDialog;

    HospitalBean hospitalBean;

    List<String> bannerImageUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_menu;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the network requests are issued directly from this activity.
        return null;
    }

    @Override
    protected void initView() {
        //禁用加载更多
        refreshLayout.setEnableLoadMore(false);
        // 刷新监听
        refreshLayout.setOnRefreshListener(this);
        // The banner spans the screen minus 16dp on each side and keeps a 343:128 aspect ratio.
        // For example, a 1080px-wide screen at density 3 gives 1080-96=984px wide and
        // 984*128/343=367px tall, using integer division.
        int screenWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(32);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 128 / 343);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtil.dp2px(16);
        banner.setLayoutParams(layoutParams);

        // The caller must supply this extra, because the title and every request below dereference
        // it without a null check.
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");

        getTitleBar().setTitle(hospitalBean.getHospitalName());

        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalMenuAdapter = new HospitalMenuAdapter(this, mParentMenuBeanList, hospitalBean);
        rv.setAdapter(hospitalMenuAdapter);
    }

    @Override
    protected void initData() {
        // Both requests run independently, and each reports its own failure as a toast.
        getBanner();

        getMenus();
    }

    /**
     * 获取首页轮播图
     */
    private void getBanner() {

        Map<String, String> map = new HashMap<>();
        map.put("type", "home_page");
        map.put("version", "2.7.5");
        Http.http.createApi(HttpApi.class).getBanner(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<List<BannerBean>>() {
                    @Override
                    public void success(List<BannerBean> bannerDataList) {

                        // Cleared before refilling, so a refresh replaces the carousel images
                        // instead of appending to them.
                        bannerImageUrls.clear();
                        for (BannerBean bannerBean : bannerDataList) {
                            bannerImageUrls.add(bannerBean.getPic());
                        }

                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(bannerImageUrls);
                        banner.setDelayTime(6000);
                        banner.start();

                        // The click position indexes into the list from this same response,
                        // matching the order the image URLs were added in.
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                int linkType = bannerDataList.get(position).getLinkType();
                                // Only link types 1 and 2 open a web view; taps on banners of any
                                // other type do nothing.
                                if (linkType == 1 || linkType == 2) {
                                    MenuUtil.bannerGo2WebViewActivity(HospitalMenuActivity.this, bannerDataList.get(position));
                                }
                            }
                        });

                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    /**
     * 获取院内服务菜单
     */
    private void getMenus() {

        Http.http.createApi(HttpApi.class).getHospitalMenu(hospitalBean.getHospitalCode())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<List<ParentMenuBean>>() {
                    @Override
                    public void success(List<ParentMenuBean> parentMenuBeanList) {
                        // Parent menus whose submenu list is null or empty are dropped. For
                        // example, a response of three groups where one has no items leaves two
                        // rows.
                        mParentMenuBeanList.clear();
                        for (ParentMenuBean parentMenuBean : parentMenuBeanList) {//只取存在二级目录的菜单
                            if (parentMenuBean.getMenu() != null && parentMenuBean.getMenu().size() > 0) {
                                mParentMenuBeanList.add(parentMenuBean);
                            }
                        }
                        // Passes the same list the adapter was constructed with, after it has been
                        // refilled in place.
                        hospitalMenuAdapter.setNewData(mParentMenuBeanList);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新最新数据
        initData();
        //延时结束刷新 (ms)
        refreshLayout.finishRefresh(2000);
    }

    @SingleClick
    @OnClick({R.id.tv_dzjp, R.id.tv_yygh, R.id.tv_mzjf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dzjp:
                //去电子胶片页面
                Bundle bundle = new Bundle();
                bundle.putString("title", "电子胶片");
                // Passed as the url value with type "url"; is_get_title is also set, and the web
                // view screen decides how to use these.
                bundle.putString("url", "5g_medical_image");
                bundle.putString("type", "url");//普通的url
                bundle.putBoolean("is_get_title", true);
                checkToStartActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_yygh:
                // A hospital with at least one branch lets the user choose one first. Otherwise
                // the department list is opened with the bare hospital code and the hospital's own
                // name and address.
                if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
                    showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
                } else {
                    goToDepartmentList(hospitalBean.getHospitalCode(), hospitalBean.getHospitalName(), hospitalBean.getAddress());
                }
                break;
            case R.id.tv_mzjf:
                Bundle bundle1 = new Bundle();
                // The whole hospital object is forwarded under the same key this activity was
                // started with.
                bundle1.putParcelable("hospitalBean", hospitalBean);
                checkToStartActivity(OutpatientPaymentActivity.class, bundle1);
                break;
        }
    }

    private void showBottomSheet(String hospitalCode, List<HospitalBean> list) {

        // The picker layout is inflated fresh on each call, so its list always reflects the branch
        // list passed in.
        View v = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(list);
        rv.setAdapter(hospitalItemListAdapter);

        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Joins the hospital code and the branch code with a comma, for example "H01" and
                // branch "B2" give "H01,B2". This travels under the same extra key that carries a
                // bare hospital code when the hospital has no branches.
                String hospitalCodeAndHospitalBranchCode = hospitalCode + "," + list.get(position).getHospitalBranchCode();
                // The branch's own name and address replace the hospital's, and the sheet is
                // dismissed after launching.
                goToDepartmentList(hospitalCodeAndHospitalBranchCode, list.get(position).getName(), list.get(position).getAddress());
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        hospitalItemListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the address row start navigation; other child views in the row are
                // ignored here.
                if (view.getId() == R.id.rl_address) {
                    // This local shadows the activity's hospitalBean field and refers to the
                    // tapped branch.
                    HospitalBean hospitalBean = list.get(position);
                    MapUtil.toNavigate(HospitalMenuActivity.this, hospitalBean.getAddress(), hospitalBean.getLocation());
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });

        // Cancelable, so back or an outside tap closes the sheet without opening anything.
        bottomSheetDialog = new BottomSheetDialog(HospitalMenuActivity.this)
                .contentView(v)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    private void goToDepartmentList(String hospitalCodeAndHospitalBranchCode, String hospitalName, String address) {
        // The first argument is either a hospital code alone or a "code,branch" pair. Name and
        // address describe whichever hospital or branch was chosen.
        Intent intent = new Intent(this, DepartmentListActivity.class);
        intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCodeAndHospitalBranchCode);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("address", address);
        startActivity(intent);
    }
}
