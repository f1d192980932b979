// Stand-in for FlowLayout (com.zhy.view.flowlayout): no registry serves it.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Gives TagFlowLayout one view for each item of the list. */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
