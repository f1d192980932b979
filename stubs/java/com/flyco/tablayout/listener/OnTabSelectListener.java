// Stand-in for FlycoTabLayout (com.flyco.tablayout): no registry serves it.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
