// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A ListView adapter over a list that can be swapped. */
public abstract class BaseBaseAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected final Context context;

    public BaseBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
