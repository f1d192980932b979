/*
 * Shows NewsFragment and HealthEducationFragment as two pages of a pager, with tabs drawn by a
 * MagicIndicator CommonNavigator. initView calls initTab, which fills the fragment adapter, builds
 * one title view per titles entry and binds indicator and pager. A tab click moves the pager, and
 * page changes restyle the tabs. No presenter or data loading is used.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xw.base.BaseFragmentAdapter;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.fragment.HealthEducationFragment;
import com.evlanex.njhealthy.mvp.view.fragment.NewsFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class NewsActivity extends MyActivity {
    @BindView(R.id.magicindicator)
    MagicIndicator tabLayout;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;

    /**
     * Tab labels, indexed like the fragments added in initTab, so index 0 labels NewsFragment and
     * index 1 labels HealthEducationFragment; its length also sets the tab count.
     */
    String[] titles = {"新闻动态", "健康宣教"};

    @Override
    protected void initView() {
        initTab();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onTitleClick(View v) {

    }

    private void initTab() {
        // Swiping is off, so pages change only through the tab click listener set in getTitleView.
        viewPager.setScrollable(false);
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(this);
        // Add order fixes page positions 0 and 1, which must line up with titles.
        baseFragmentAdapter.addFragment(NewsFragment.newInstance());
        baseFragmentAdapter.addFragment(HealthEducationFragment.newInstance());
        viewPager.setAdapter(baseFragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);//根据内容平分距离
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each tab wraps its own inflated layout_news_tab; its text view and underline
                // view are captured by the listeners below.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);

                TextView tv = view.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View vLine = view.findViewById(R.id.view);

                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        //选中时
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        //未选中时
                        tv.setTextColor(Color.parseColor("#666666"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the tab index passed to getTitleView, not the onSelected parameter
                        // of the same name.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; each tab's own underline takes that role.
                return null;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        // Forwards pager scroll and selection events to the indicator, which then calls onSelected
        // and onDeselected on the tabs.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }
}
