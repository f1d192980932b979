/*
 * Shows each floor's label and its description text in item_floor rows, binding the two fields
 * straight from the bean.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.FloorBean;

import java.util.List;

public class ChooseFloorAdapter extends BaseQuickAdapter<FloorBean, BaseViewHolder> {
    public ChooseFloorAdapter(List<FloorBean> data) {
        super(R.layout.item_floor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FloorBean item) {
        helper.setText(R.id.tv_floor, item.getFloor());
        helper.setText(R.id.tv_content, item.getFloorInfo());
    }
}
