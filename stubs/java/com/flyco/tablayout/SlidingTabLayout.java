// Stand-in for FlycoTabLayout (com.flyco.tablayout): no registry serves it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** A scrolling row of the pager's page titles: a tap turns the pager, a turn moves the selection. */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabRow row;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new TabRow(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab for each page of the pager's adapter, titled with its getPageTitle. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        List<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title == null ? "" : title.toString();
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        row.setTabs(tabs, false, viewPager::setCurrentItem);
        row.select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                row.select(position);
                if (position < row.getChildCount()) smoothScrollTo(row.getChildAt(position).getLeft(), 0);
            }
        });
    }

    /** 0: no bold; 1: the current tab bold; 2: every tab bold. */
    public void setTextBold(int textBold) {
        row.setTextBold(textBold);
    }

    /** Turns the pager to that page (the tab follows); not reported to the listener. */
    public void setCurrentTab(int currentTab) {
        if (viewPager != null) viewPager.setCurrentItem(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        row.listener = listener;
    }
}
