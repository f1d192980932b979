/*
 * Reuses the inspection department row layout to list items as a getXmmc name beside a getXmjcjg
 * value, with dividers between rows.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.InspectionOrganBean;

import java.util.List;

public class InspectionOrganAdapter extends BaseQuickAdapter<InspectionOrganBean, BaseViewHolder> {

    public InspectionOrganAdapter(List<InspectionOrganBean> data) {
        super(R.layout.item_inspection_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionOrganBean item) {
        helper.setText(R.id.tv_name, item.getXmmc());
        AppCompatTextView tv_count = helper.getView(R.id.tv_count);
        // A resource id of 0 on every side clears any compound drawables the layout puts on
        // tv_count, leaving only the text.
        tv_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv_count.setText(item.getXmjcjg());
        helper.setGone(R.id.line, helper.getAdapterPosition() != mData.size() - 1);
    }
}
