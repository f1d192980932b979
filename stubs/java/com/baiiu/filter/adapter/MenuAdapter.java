// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/** Supplies a DropDownMenu's tabs and the panel each opens. */
public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space left below the open panel, in pixels (the dimmed content shows there; tapping it closes the menu). */
    int getBottomMargin(int position);

    /** The panel of menu position; parentContainer holds the panels made so far, in order. */
    View getView(int position, FrameLayout parentContainer);
}
