/*
 * Binds the result items of an inspection report into item_inspection rows with name, result,
 * reference, unit and remarks. Each of the five values passes through TextEmptyUtil.check before
 * display, so every field is treated the same way.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.InspectionProjectItemBean;
import com.evlanex.njhealthy.utils.TextEmptyUtil;

import java.util.List;

public class ReportInspectionAdapter extends BaseQuickAdapter<InspectionProjectItemBean, BaseViewHolder> {

    public ReportInspectionAdapter(List<InspectionProjectItemBean> list) {
        super(R.layout.item_inspection, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionProjectItemBean item) {
        helper.setText(R.id.tv_name, TextEmptyUtil.check(item.getItemName()));
        helper.setText(R.id.tv_result, TextEmptyUtil.check(item.getTestResult()));
        helper.setText(R.id.tv_reference, TextEmptyUtil.check(item.getItemRef()));
        helper.setText(R.id.tv_unit, TextEmptyUtil.check(item.getUnit()));
        helper.setText(R.id.tv_remark, TextEmptyUtil.check(item.getRemarks()));
    }
}
