/*
 * Binds blood center rows with the name, opening time, address and office phone; each optional
 * field is shown only when its text is non-empty, and the distance and unit labels stay hidden.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.BloodCenterBean;

import java.util.List;

public class BloodCenterListAdapter extends BaseQuickAdapter<BloodCenterBean, BaseViewHolder> {

    public BloodCenterListAdapter(List<BloodCenterBean> data) {
        super(R.layout.item_blood_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BloodCenterBean item) {
        helper.setText(R.id.tv_hospital_name, item.getName());
        // setGone(id, true) makes the view visible and false makes it GONE, so the negated isEmpty
        // hides the field when its value is null or empty; for the address, the whole rl_address
        // container is hidden.
        helper.setGone(R.id.tv_time, !TextUtils.isEmpty(item.getOpenTime()));
        helper.setText(R.id.tv_time, item.getOpenTime());
        helper.setGone(R.id.rl_address, !TextUtils.isEmpty(item.getAddress()));
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setGone(R.id.tv_phone, !TextUtils.isEmpty(item.getOfficePhone()));
        helper.setText(R.id.tv_phone, item.getOfficePhone());
        //一直隐藏
        helper.setGone(com.evlanex.njhealthy.R.id.tv_distance, false);
        helper.setGone(com.evlanex.njhealthy.R.id.tv_unit, false);
    }
}
