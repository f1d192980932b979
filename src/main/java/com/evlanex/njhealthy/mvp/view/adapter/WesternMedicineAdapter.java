/*
 * Shows prescribed Western drugs, one per row, with name, specification, dosage form, amount and
 * usage.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DrugBean;

import java.util.List;

public class WesternMedicineAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public WesternMedicineAdapter(List<DrugBean> data) {
        super(R.layout.item_western_medicine, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {

        helper.setText(R.id.tv_name,item.getItemName());
        // A null or empty specification, dosage form or amount is shown as "/" so the cell is not
        // blank.
        helper.setText(R.id.tv_specifications, TextUtils.isEmpty(item.getSpecifications())?"/":item.getSpecifications());
        helper.setText(R.id.tv_dosage_form,TextUtils.isEmpty(item.getDosage())?"/":item.getDosage());
        helper.setText(R.id.tv_count, !TextUtils.isEmpty(item.getAmountOfNumber())?item.getAmountOfNumber():"/");
        // Usage is set as given, without the "/" fallback the fields above use.
        helper.setText(R.id.tv_usage_and_dosage,item.getUsage());
    }
}
