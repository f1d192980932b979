/*
 * Fills a list with one text row per item, where subclasses turn each item into its text and a
 * single checked position is drawn in a highlight colour, with rows reused through a tag-held
 * holder.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.filter.R;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseBaseAdapter<T> {
    private final LayoutInflater inflater;
    /**
     * Starts at -1, a position no row has, so no row is highlighted until one is set.
     */
    public int checkPosition = -1;

    public abstract String provideText(T t);

    public SimpleAdapter(List<T> list, Context context) {
        super(list, context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_right, parent, false);
            itemHolder = new ItemHolder();
            // The root of item_right is cast straight to TextView, so that layout's root must be a
            // TextView.
            itemHolder.tv = (TextView) convertView;
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        T itemData = this.list.get(position);
        itemHolder.tv.setText(provideText(itemData));
        // The checked row is highlighted in blue, the others are dark grey
        itemHolder.tv.setTextColor(Color.parseColor(this.checkPosition == position ? "#5095ff" : "#333333"));
        return convertView;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // Asks the list to redraw its rows so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    public static class ItemHolder {
        TextView tv;
    }
}
