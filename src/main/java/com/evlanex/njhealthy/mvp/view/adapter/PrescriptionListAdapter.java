/*
 * Binds prescriptions into item_prescription rows showing the item category name and the order
 * time.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PrescriptionBean;

import java.util.List;

public class PrescriptionListAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {


    public PrescriptionListAdapter(List<PrescriptionBean> list) {
        super(R.layout.item_prescription, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionBean item) {
        helper.setText(R.id.tv_name, item.getItemCategoryName());
        helper.setText(R.id.tv_time, item.getOpenOrderTime());
    }
}
