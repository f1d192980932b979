/*
 * Shows a list of symptom strings, one per row, using the department-item layout.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;

import java.util.List;

public class SymptomListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SymptomListAdapter(List<String> data) {
        super(R.layout.item_right_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // Each string is shown as given, in the view with id name.
        helper.setText(R.id.name,item);

    }
}
