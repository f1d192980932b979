// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

/**
 * Rows of checkable text. With whiteWhenChecked (for a list on a tinted background, the left side of a DoubleListView)
 * the checked row also turns white.
 */
public abstract class SimpleTextAdapter<T> extends BaseBaseAdapter<T> {
    private final boolean whiteWhenChecked;
    /** -1: no row checked. */
    public int checkPosition = -1;

    public SimpleTextAdapter(List<T> list, Context context) {
        this(list, context, false);
    }

    public SimpleTextAdapter(List<T> list, Context context, boolean whiteWhenChecked) {
        super(list, context);
        this.whiteWhenChecked = whiteWhenChecked;
    }

    public abstract String provideText(T t);

    /** Styles a row once, when it is made. */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView row = (FilterCheckedTextView) convertView;
        if (row == null) {
            row = new FilterCheckedTextView(context);
            initCheckedTextView(row);
        }
        row.setText(provideText(getItem(position)));
        row.setChecked(position == checkPosition);
        if (whiteWhenChecked) row.setBackgroundColor(position == checkPosition ? Color.WHITE : Color.TRANSPARENT);
        return row;
    }
}
