/*
 * Binds each project to a row that shows its name, note and price.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ProjectBean;

import java.util.List;

/**
 * The check projects a patient may order at a hospital: name, note and price.
 */
public class SelfPermitListAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    public SelfPermitListAdapter(List<ProjectBean> data) {
        super(R.layout.item_self_permit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_note, item.getNote());
        // The price always has two decimals: a money of 80 shows as ¥80.00 and 9.5 as ¥9.50.
        helper.setText(R.id.tv_price, "¥" + String.format("%.2f", item.getMoney()));
    }
}
