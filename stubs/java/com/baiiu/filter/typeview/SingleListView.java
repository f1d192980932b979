// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

/** A one-column filter list: a tapped row becomes the checked one and is reported. */
public class SingleListView<DATA> extends ListView {
    private SimpleTextAdapter<DATA> adapter;
    private OnFilterItemClickListener<DATA> listener;

    public SingleListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setOnItemClickListener((parent, view, position, id) -> {
            adapter.setCheckPosition(position);
            if (listener != null) listener.onItemClick(adapter.getItem(position));
        });
    }

    public SingleListView<DATA> adapter(SimpleTextAdapter<DATA> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> onItemClick(OnFilterItemClickListener<DATA> listener) {
        this.listener = listener;
        return this;
    }
}
