/*
 * Draws the answer options of a questionnaire question as rows with a name and a selected or
 * unselected icon.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OptionBean;

import java.util.List;

public class OptionsAdapter extends BaseQuickAdapter<OptionBean,BaseViewHolder> {
    /**
     * Kept from the constructor; convert draws single- and multi-select lists the same way.
     */
    private boolean isMultiSelect=false;

    public OptionsAdapter(List<OptionBean> list, boolean isMultiSelect) {
        super(R.layout.item_answer, list);
        this.isMultiSelect=isMultiSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        helper.setText(R.id.tv, item.getName());
        AppCompatImageView icon = helper.getView(R.id.iv);
        icon.setImageResource(item.isSelected() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);
    }
}
