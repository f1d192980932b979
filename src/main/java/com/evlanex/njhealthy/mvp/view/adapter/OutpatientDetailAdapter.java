/*
 * Binds the line items of an outpatient bill into item_cost_detail rows with the name, unit price,
 * quantity and line total.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientDetailItem;

import java.util.List;

public class OutpatientDetailAdapter extends BaseQuickAdapter<OutpatientDetailItem, BaseViewHolder> {

    public OutpatientDetailAdapter(List<OutpatientDetailItem> list) {
        super(R.layout.item_cost_detail, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientDetailItem item) {
        helper.setText(R.id.itemName, item.getItemName());
        // "%.2f" rounds to two decimals, so a price of 12.5 shows as "￥12.50"; the format uses the
        // default locale.
        helper.setText(R.id.txt_unity_price, "￥" + String.format("%.2f", item.getItemPrice()));
        helper.setText(R.id.txt_num, item.getItemNum());
        helper.setText(R.id.txt_money, "￥" + String.format("%.2f", item.getItemSum()));
    }
}
