// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): no registry serves it.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** One layout per item type; an item's type comes from MultiItemEntity.getItemType(). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemType(int dataPosition) {
        return mData.get(dataPosition).getItemType();
    }

    /** A type with no layout gets an empty view. */
    @Override
    int layoutFor(int viewType) {
        return layouts.get(viewType);
    }
}
