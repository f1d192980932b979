// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckedTextView;

/** A filter row: dark grey text, blue when checked. */
public class FilterCheckedTextView extends CheckedTextView {
    public FilterCheckedTextView(Context context) {
        super(context);
        setTextSize(14);
        setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTextColor(Color.parseColor(checked ? "#5095ff" : "#333333"));
    }
}
