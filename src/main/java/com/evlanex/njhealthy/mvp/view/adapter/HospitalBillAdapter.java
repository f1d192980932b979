/*
 * Lists hospitalization bill items with date, classification and amount, with a divider shown
 * under every row except the last.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBillBean;

import java.util.List;

public class HospitalBillAdapter extends BaseQuickAdapter<HospitalBillBean.Hospitalization, BaseViewHolder> {
    public HospitalBillAdapter(@Nullable List<HospitalBillBean.Hospitalization> data) {
        super(R.layout.item_hospital_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBillBean.Hospitalization item) {
        helper.setText(R.id.dateTime,item.getDateTime());
        // The amount gets a currency sign and two decimals, so 12.5 shows as ￥12.50.
        helper.setText(R.id.itemMoney,"￥"+ String.format("%.2f", item.getItemSum()));
        helper.setText(R.id.classifyName,item.getClassify());
        // The divider is visible only when this row's layout position is not the last index of
        // mData.
        helper.setGone(R.id.line,helper.getLayoutPosition()!=mData.size()-1);
    }
}
