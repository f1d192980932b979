// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * Two lists side by side: a tap on the left asks its listener for the right list and shows it; a tap on the right
 * reports that row with the left row checked at the time.
 */
public class DoubleListView<L, R> extends LinearLayout {
    private final ListView left;
    private final ListView right;
    private SimpleTextAdapter<L> leftAdapter;
    private BaseBaseAdapter<R> rightAdapter;
    private OnLeftItemClickListener<L, R> leftListener;
    private OnRightItemClickListener<L, R> rightListener;

    public interface OnLeftItemClickListener<L, R> {
        List<R> provideRightList(L item, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L leftItem, R rightItem);
    }

    public DoubleListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        left = new ListView(context);
        right = new ListView(context);
        addView(left, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        left.setOnItemClickListener((parent, view, position, id) -> {
            leftAdapter.setCheckPosition(position);
            if (leftListener == null) return;
            rightAdapter.setList(leftListener.provideRightList(leftAdapter.getItem(position), position));
        });
        right.setOnItemClickListener((parent, view, position, id) -> {
            int checked = leftAdapter.checkPosition;
            if (rightListener != null && checked >= 0 && checked < leftAdapter.getCount()) {
                rightListener.onRightItemClick(leftAdapter.getItem(checked), rightAdapter.getItem(position));
            }
        });
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> adapter) {
        leftAdapter = adapter;
        left.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(BaseBaseAdapter<R> adapter) {
        rightAdapter = adapter;
        right.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> listener) {
        leftListener = listener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> listener) {
        rightListener = listener;
        return this;
    }

    public ListView getLeftListView() {
        return left;
    }

    public ListView getRightListView() {
        return right;
    }
}
