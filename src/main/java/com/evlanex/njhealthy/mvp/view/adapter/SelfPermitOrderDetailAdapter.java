/*
 * Shows the line items of a self-permit order, each with its name, quantity and price. The price
 * is formatted to two decimals with a "¥" prefix.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;

import java.util.List;

public class SelfPermitOrderDetailAdapter extends BaseQuickAdapter<ProjectBranchBean, BaseViewHolder> {

    public SelfPermitOrderDetailAdapter(List<ProjectBranchBean> data) {
        super(R.layout.item_self_permit_order_detail, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ProjectBranchBean item) {
        helper.setText(R.id.tv_name,item.getItemDetailName());
        helper.setText(R.id.tv_count,item.getQuantity());

        // The price is parsed and formatted in the default locale, so 12.5 becomes "12.50" and the
        // row shows "¥12.50". A value that cannot be parsed throws.
        String price = String.format("%.2f", Double.valueOf(item.getPrice()));

        helper.setText(R.id.tv_price,"¥"+price);
    }
}
