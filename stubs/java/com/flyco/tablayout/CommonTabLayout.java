// Stand-in for FlycoTabLayout (com.flyco.tablayout): no registry serves it.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** Tabs sharing the width evenly, each from a CustomTabEntity; a tap selects it and is reported. */
public class CommonTabLayout extends FrameLayout {
    private final TabRow row;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new TabRow(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        row.setTabs(tabEntities, true, row::select);
    }

    /** 0: no bold; 1: the current tab bold; 2: every tab bold. */
    public void setTextBold(int textBold) {
        row.setTextBold(textBold);
    }

    /** Selects the tab without reporting it. */
    public void setCurrentTab(int currentTab) {
        row.select(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        row.listener = listener;
    }
}
