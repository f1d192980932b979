/*
 * Builds an order screen with five pages of OrderFragment in a swipeable pager, paired with a
 * strip of text tabs. initView runs initTab, which fills the pager adapter, gives the strip a
 * navigator whose title views come from titles, and finally binds strip and pager so swiping and
 * tapping stay in step. The title bar's right-hand action opens a share popup from the bottom of
 * the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.annotation.SuppressLint;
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
import com.evlanex.njhealthy.mvp.view.fragment.OrderFragment;
import com.evlanex.njhealthy.widget.pop.SharePopView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class OrderListActivity extends MyActivity {
    @BindView(R.id.magicindicator)
    MagicIndicator magicindicator;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;
    /**
     * Tab labels, one per fragment added in initTab; getCount reads this length, so the label
     * count and the fragment count must match (five each).
     */
    String[] titles = {"全部", "待付款", "已支付", "已取消", "已退款"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initTab();
    }

    private void initTab() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(this);
        adapter.addFragment(OrderFragment.newInstance(0));
        adapter.addFragment(OrderFragment.newInstance(1));
        adapter.addFragment(OrderFragment.newInstance(2));
        // Pages are added in tab order, but the fourth page gets argument 4 and the fifth gets 3,
        // so for those two the tab position and the value passed to newInstance differ.
        adapter.addFragment(OrderFragment.newInstance(4));
        adapter.addFragment(OrderFragment.newInstance(3));
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly over the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title inflates its own copy of the layout with no parent, which is why the
                // lint warning is suppressed.
                @SuppressLint("InflateParams") View customLayout = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                TextView tv = customLayout.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View line = customLayout.findViewById(R.id.view);
                commonPagerTitleView.setContentView(customLayout);
                // Selection is shown by recoloring this title's label and toggling its own
                // underline view; the enter and leave hooks do nothing, so the change happens at
                // once rather than following the swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        line.setVisibility(View.INVISIBLE);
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
                        // Uses the index passed to getTitleView, not the change listener's
                        // parameters, so each title moves the pager to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn; the underline view inside each title takes that
                // role.
                return null;
            }
        });
        magicindicator.setNavigator(commonNavigator);
        // A limit of 5 with five pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(5);
        // Binding after both navigator and adapter are set forwards pager scrolls and selections
        // to the strip, which is what fires onSelected and onDeselected above.
        ViewPagerHelper.bind(magicindicator, viewPager);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        showBottomDialog();
    }

    /**
     * The popup is built anew on each call and destroyed when dismissed, so no instance is kept
     * between opens.
     */
    private void showBottomDialog() {
        new XPopup.Builder(this).
                isDestroyOnDismiss(true).
                autoDismiss(true).
                popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                    }
                }))
                .show();
    }

}
