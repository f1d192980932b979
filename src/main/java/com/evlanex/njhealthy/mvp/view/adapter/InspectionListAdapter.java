/*
 * Lists inspection department entries by their getZhmc text, with a divider under every row except
 * the last.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;

import java.util.List;

public class InspectionListAdapter extends BaseQuickAdapter<InspectionDepartmentBean, BaseViewHolder> {

    public InspectionListAdapter(List<InspectionDepartmentBean> data) {
        super(R.layout.item_inspection_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionDepartmentBean item) {
        helper.setText(R.id.tv_name, item.getZhmc());
        // Compares getAdapterPosition with the list size. With a single item, position 0 equals
        // size - 1, so no divider is drawn.
        helper.setGone(R.id.line, helper.getAdapterPosition() != mData.size() - 1);
    }
}
