/*
 * Binds each drug's item name and usage text into item_chinese_medicine rows, with no other state
 * or click handling.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DrugBean;

import java.util.List;

public class ChineseMedicineAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {
    public ChineseMedicineAdapter(List<DrugBean> data) {
        super(R.layout.item_chinese_medicine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {

        helper.setText(R.id.tv_name, item.getItemName());
        // Usage fills the usage-and-dosage label, and no separate dosage field is bound.
        helper.setText(R.id.tv_usage_and_dosage, item.getUsage());
    }
}
