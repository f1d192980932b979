/*
 * Binds the home screen list, where each row type has its own layout: search bar, image carousel,
 * titled menu grid, news entries, a short hospital list, three consultation images and three
 * function buttons. Row sizes are worked out once in the constructor from the screen width and
 * reused on every bind. A tap can start an activity from here, go through the menu callback given
 * at construction, or be registered as a child click for the owner's child-click listener. Nested
 * lists get a fresh adapter and layout manager each time their row binds.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MainFunctionBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapterNew extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {

    /**
     * Starts the search, hospital menu and dial screens, and is the context passed to the banner
     * and map helpers.
     */
    private MyActivity activity;
    /**
     * Replaced with a new manager each time a hospital row binds, so only the last one bound is
     * kept.
     */
    private LinearLayoutManager hotHospitalManager;
    /**
     * Receives grid menu taps as the outer row position plus the cell index; when it is null, grid
     * taps do nothing.
     */
    OnMenuItemClick onMenuItemClick;
    /**
     * Size of the carousel itself, centered horizontally inside the full-width parentParams
     * container of the same height.
     */
    RelativeLayout.LayoutParams childParams;
    RelativeLayout.LayoutParams parentParams;
    LinearLayout.LayoutParams twwzParam;
    LinearLayout.LayoutParams wlmzParam;
    LinearLayout.LayoutParams fzxfParam;
    /**
     * Picture addresses for the carousel, shared across binds and cleared before each refill so
     * pictures from earlier binds do not pile up.
     */
    List<String> urls = new ArrayList<>();
    BottomSheetDialog bottomSheetDialog;

    public HomeAdapterNew(MyActivity activity, List<MultiItem> data, OnMenuItemClick onMenuItemClick) {
        super(data);
        this.activity = activity;
        this.onMenuItemClick = onMenuItemClick;
        // These type codes must match what each MultiItem reports; a row whose type has no layout
        // registered here cannot be inflated.
        addItemType(6, R.layout.item_search);
        addItemType(4, R.layout.item_banner);
        addItemType(3, R.layout.item_home_grid);
        addItemType(2, R.layout.item_home_news);
        addItemType(0, R.layout.item_home_hot_hospitals);
        addItemType(5, R.layout.item_consultation);
        addItemType(7, R.layout.item_three_function);
        // The carousel is the screen width minus 32dp and keeps a 343:128 ratio. On a 1080px
        // screen at density 3: 1080 - 96 = 984px wide and 984 * 128 / 343 = 367px tall, after
        // integer division.
        int width = ScreenUtil.getScreenWidth(activity)- DensityUtil.dp2px(32);
        int height = width * 128 / 343;
        childParams = new RelativeLayout.LayoutParams(width, height);
        childParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(activity), height);
        // The three consultation images split the carousel width minus 16dp for two 8dp gaps and
        // keep a 109:112 ratio. With 984px at density 3: (984 - 48) / 3 = 312px wide and 312 * 112
        // / 109 = 320px tall; 3 * 312 + 2 * 24 = 984, so the row fills the width exactly.
        int wlmzWidth=(width-DensityUtil.dp2px(16))/3;
        int wlmz_twwzHeight=wlmzWidth*112/109;
        wlmzParam = new LinearLayout.LayoutParams(wlmzWidth,wlmz_twwzHeight);
        twwzParam = new LinearLayout.LayoutParams(wlmzWidth,wlmz_twwzHeight);
        // Only the middle image has the 8dp side margins, and these make the two gaps.
        twwzParam.setMargins(DensityUtil.dp2px(8),0,DensityUtil.dp2px(8),0);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {
        switch (helper.getItemViewType()) {
            case 4:
                // The cast below expects banner rows to hold a list response of banner beans; any
                // other payload leaves the row unbound.
                if (item instanceof ListResponse) {
                    RelativeLayout rl = helper.getView(R.id.rl);
                    rl.setLayoutParams(parentParams);

                    ListResponse<BannerBean> bannerBeanListResponse = (ListResponse<BannerBean>) item;
                    Banner banner = helper.getView(R.id.banner);
                    banner.setLayoutParams(childParams);
                    urls.clear();
                    for (BannerBean b : bannerBeanListResponse.getContent()) {
                        urls.add(b.getPic());
                    }
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(urls);
                    //设置轮播间隔
                    banner.setDelayTime(6000);
                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            int linkType = bannerBeanListResponse.getContent().get(position).getLinkType();
                            // Only link types 1 and 2 open a web page; taps on banners of any
                            // other type do nothing.
                            if (linkType == 1 || linkType == 2) {
                                MenuUtil.bannerGo2WebViewActivity(activity, bannerBeanListResponse.getContent().get(position));
                            }
                        }
                    });


                }
                break;
            case 3:
                if (item instanceof MainFunctionBean) {
                    MainFunctionBean bean = (MainFunctionBean) item;
                    helper.setText(R.id.tv_title, bean.getName());
                    List<MenuBean> menu = bean.getMenu();
                    RecyclerView recyclerView =  helper.getView(R.id.rv);
                    // A new menu adapter is built on every bind, so the grid holds no state from
                    // an earlier bind.
                    MenuAdapter menuAdapter = new MenuAdapter(R.layout.item_home_menu, mContext, menu);
                    recyclerView.setAdapter(menuAdapter);
                    menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if(onMenuItemClick!=null){
                                // The outer position is read when the tap happens, so it is still
                                // right if rows have moved since binding.
                                onMenuItemClick.onMenuItemClick(helper.getLayoutPosition(),position);
                            }

                        }
                    });
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                }
                break;
            case 2:
                // Child clicks registered here go to the owner's child-click listener and are not
                // handled in this adapter.
                helper.addOnClickListener(R.id.rl_jkkp);
                helper.addOnClickListener(R.id.rl_news);
                break;
            case 0:
                if (item instanceof ListResponse) {
                    ListResponse<HospitalBean> onlinehospital = (ListResponse<HospitalBean>) item;
                    RecyclerView rv = helper.getView(R.id.rv);
                    // Keeps the nested list from taking focus away from the outer list.
                    rv.setFocusable(false);
                    hotHospitalManager = new LinearLayoutManager(mContext);
                    rv.setLayoutManager(hotHospitalManager);
                    // The nested adapter shows at most four hospitals, whatever the length of the
                    // content.
                    HomeHospitalListAdapter adapter = new HomeHospitalListAdapter(onlinehospital.getContent());
                    rv.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            HospitalBean hospitalBean = (HospitalBean) adapter.getData().get(position);
                            // A tap on a hospital row opens that hospital's menu screen.
                            go2Next(hospitalBean);
                        }
                    });
                    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.tv_phone:

                                    String hospitalPrincipalPhone = ((HospitalBean) adapter.getData().get(position)).getHospitalPrincipalPhone();
                                    // ACTION_DIAL only puts the number in the dialer, and the user
                                    // places the call; an empty number does nothing.
                                    if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone));
                                        mContext.startActivity(intent);
                                    }
                                    break;
                                case R.id.rl_address:
                                    HospitalBean hospitalBean = (HospitalBean) adapter.getData().get(position);
                                    // The map helper receives both the address text and the
                                    // location value.
                                    MapUtil.toNavigate(activity, hospitalBean.getAddress(), hospitalBean.getLocation());
                                    break;
                            }
                        }
                    });
                }
                break;
            case 5:
                AppCompatImageView iv_wlmz = helper.getView(R.id.iv_wlmz);
                AppCompatImageView iv_twwz = helper.getView(R.id.iv_twwz);
                AppCompatImageView iv_fzxf = helper.getView(R.id.iv_fzxf);
                // The two outer images share one size object; the middle one has its own, which
                // carries the margins.
                iv_wlmz.setLayoutParams(wlmzParam);
                iv_twwz.setLayoutParams(twwzParam);
                iv_fzxf.setLayoutParams(wlmzParam);
                helper.addOnClickListener(R.id.iv_wlmz);
                helper.addOnClickListener(R.id.iv_twwz);
                helper.addOnClickListener(R.id.iv_fzxf);
                break;
            case 6:
                //搜索
                RelativeLayout rl_search = helper.getView(R.id.rl_search);
                // Setting the listener on each bind replaces any listener left from an earlier
                // bind.
                rl_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SearchHospitalActivity.class);
                        intent.putExtra("isFindHospital", true);
                        // The scene transition pairs rl_search with the view named "search" in the
                        // search screen, and the extra asks that screen to search for hospitals.
                        activity.startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(activity, rl_search, "search").toBundle());
                    }
                });
                break;
            case 7:
                // Same as the other child-click rows: the owner's listener tells the three buttons
                // apart by view id.
                helper.addOnClickListener(R.id.tv_dzjp);
                helper.addOnClickListener(R.id.tv_yygh);
                helper.addOnClickListener(R.id.tv_mzjf);
                break;
        }
    }


    /**
     * The chosen hospital goes to HospitalMenuActivity as the "hospitalBean" extra.
     */
    private void go2Next(HospitalBean bean) {
        Intent intent = new Intent(activity, HospitalMenuActivity.class);
        intent.putExtra("hospitalBean", bean);
        activity.startActivity(intent);
    }


    /**
     * parentPosition is the outer row's layout position, and childPosition is the cell index
     * within that row's menu grid.
     */
    public interface OnMenuItemClick {
        void onMenuItemClick(int parentPosition, int childPosition);
    }
}
