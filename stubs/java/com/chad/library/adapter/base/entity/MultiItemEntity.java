// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): no registry serves it.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
