// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

/**
 * A row of filter tabs over the content (the views this layout holds in XML). A tap on a tab drops its panel over the
 * dimmed content; the same tab, or the dimmed part, closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout frame;
    private final View mask;
    private final FrameLayout panels;
    private int open = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        frame = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> close());
        panels = new FrameLayout(context);
        panels.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View[] content = new View[getChildCount()];
        for (int i = 0; i < content.length; i++) content[i] = getChildAt(i);
        removeAllViews();
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 44)));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        for (View view : content) frame.addView(view);
        frame.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(panels, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab and one panel for each of the adapter's menus. */
    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        tabs.removeAllViews();
        panels.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setText(adapter.getMenuTitle(i));
            tab.setOnClickListener(v -> {
                if (open == position) close();
                else show(position);
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, panels);
            if (panel == null) panel = new View(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            panels.addView(panel, params);
        }
        paintTabs();
    }

    /** Shows a picked value in place of the tab's title. */
    public void setPositionIndicatorText(int position, String text) {
        ((TextView) tabs.getChildAt(position)).setText(text);
    }

    public void close() {
        open = -1;
        mask.setVisibility(GONE);
        panels.setVisibility(GONE);
        paintTabs();
    }

    /**
     * The mask and panel show or hide at once here; the library's DropDownMenu animates them.
     */
    private void show(int position) {
        open = position;
        for (int i = 0; i < panels.getChildCount(); i++) panels.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        mask.setVisibility(VISIBLE);
        panels.setVisibility(VISIBLE);
        paintTabs();
    }

    private void paintTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(Color.parseColor(i == open ? "#5095ff" : "#333333"));
        }
    }
}
