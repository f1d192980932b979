/*
 * Order list screen with three tabs, each backed by an ExamOrderFragment created with a status
 * index of 0, 1 or 2. A MagicIndicator navigator draws the titles from the titles array and is
 * bound to the pager, so swipes and title taps stay in sync. The title bar's right action opens a
 * bottom popup.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.xw.base.BaseFragmentAdapter;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.fragment.ExamOrderFragment;
import com.evlanex.njhealthy.widget.pop.SharePopView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 描述：体检订单列表
 */
public class ExamOrderListActivity extends MyActivity {

    @BindView(R.id.magicindicator)
    MagicIndicator magicindicator;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;
    /**
     * The position of each title must match the fragment index added in initTab, since getCount
     * takes its tab count from this array's length.
     */
    String[] titles = {"全部", "待体检", "已体检"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        initTab();
    }

    private void initTab() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(this);
        // The argument equals the tab position, so the tab at index 1 ("待体检") shows fragment 1.
        adapter.addFragment(ExamOrderFragment.newInstance(0));
        adapter.addFragment(ExamOrderFragment.newInstance(1));
        adapter.addFragment(ExamOrderFragment.newInstance(2));
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn; each title's own underline view is shown or hidden
                // in the listener below instead.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);

                // A separate layout is inflated for each tab. The listener captures that tab's tv
                // and line, so selection changes only restyle the tab they belong to.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View line = view.findViewById(R.id.view);
                pagerTitleView.setContentView(view);

                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected tab gets blue text and a visible underline. A deselected tab
                        // goes back to grey text, and its underline is hidden but still takes up
                        // space.
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        line.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index captured here is the tab position, and it maps directly to the
                        // page of the same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }
        });

        magicindicator.setNavigator(commonNavigator);
        // A limit of 5 is larger than the three pages, so each fragment stays alive once created
        // and keeps its loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        // Binding after setNavigator forwards the pager's scroll and selection events to the
        // navigator that was just attached.
        ViewPagerHelper.bind(magicindicator, viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @SingleClick
    @Override
    public void onRightClick(View v) {
        // The right-side title bar action opens the share popup from the bottom of the screen.
        showBottomDialog();
    }

    private void showBottomDialog() {
        // isDestroyOnDismiss discards the popup when it closes, so every tap builds a new
        // SharePopView. autoDismiss closes the popup after a choice is made.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int index) {

                    }
                }))
                .show();
    }
}
