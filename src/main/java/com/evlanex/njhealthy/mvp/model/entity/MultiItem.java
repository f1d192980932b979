package com.evlanex.njhealthy.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a multi-type list; getItemType() picks its layout.
 */
public interface MultiItem extends MultiItemEntity {
}
