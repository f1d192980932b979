/*
 * Lists banks with their name and logo, and checks the row whose bank name exactly matches the
 * name passed to the constructor.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.Bank;

import java.util.List;

public class ChooseBankAdapterNew extends BaseQuickAdapter<Bank, BaseViewHolder> {

    /**
     * It is set only in the constructor, so which row is checked changes only with a new adapter
     * instance.
     */
    private String bankName;

    public ChooseBankAdapterNew(List<Bank> data, String bankName) {
        super(R.layout.item_choose_bank_card, data);
        this.bankName = bankName;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bank item) {
        helper.setText(R.id.bank_name, item.getBankName());
        CheckBox bank_choose = helper.getView(R.id.bank_choose);
        bank_choose.setChecked(bankName.equals(item.getBankName()));
        ImageView bank_icon = helper.getView(R.id.bank_icon);
        GlideUtil.load(item.getImgUrl(), bank_icon);
    }
}
