// Stand-in for FlycoTabLayout (com.flyco.tablayout): no registry serves it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** The row of tabs both tab layouts show: the current one in the accent colour, the others grey. */
class TabRow extends LinearLayout {
    interface Chooser {
        /** Makes position the current tab (directly, or through a pager). */
        void choose(int position);
    }

    private static final int SELECTED_COLOR = 0xFF2C77E8;
    private static final int NORMAL_COLOR = 0xFF666666;
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private int current;
    private int textBold;
    OnTabSelectListener listener;

    TabRow(Context context) {
        super(context);
    }

    /** fill: the tabs share the row's width; otherwise each is as wide as its title. */
    void setTabs(List<? extends CustomTabEntity> entities, boolean fill, Chooser chooser) {
        removeAllViews();
        tabs.clear();
        tabs.addAll(entities);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            int position = i;
            tab.setOnClickListener(v -> {
                if (position == current) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    chooser.choose(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, fill ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(Math.max(0, Math.min(current, tabs.size() - 1)));
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // 0: no bold; 1: the current tab bold; 2: every tab bold.
            tab.setTypeface(null, textBold == 2 || textBold == 1 && selected ? Typeface.BOLD : Typeface.NORMAL);
            CustomTabEntity entity = tabs.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    void setTextBold(int textBold) {
        this.textBold = textBold;
        select(current);
    }
}
