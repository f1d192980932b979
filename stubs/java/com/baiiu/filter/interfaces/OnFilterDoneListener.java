// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.interfaces;

/** A filter was picked: its position, the menu's key and its value. */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
