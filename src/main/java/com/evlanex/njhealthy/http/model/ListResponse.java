package com.evlanex.njhealthy.http.model;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

/**
 * One page of a paged list. As a MultiItem it can also stand as one row of a multi-type list.
 */
public class ListResponse<T> implements MultiItem {
    private List<T> content;
    private int totalPage;
    private transient int itemType;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
