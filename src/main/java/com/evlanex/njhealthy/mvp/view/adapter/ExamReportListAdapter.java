/*
 * Binds each exam report's name, sex, date, address and type to the matching text views of one
 * row, with no formatting or conditions.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamReportBean;

import java.util.List;

public class ExamReportListAdapter extends BaseQuickAdapter<ExamReportBean, BaseViewHolder> {
    public ExamReportListAdapter(List<ExamReportBean> list) {
        super(R.layout.item_exam_report, list);
    }

    /**
     * Each field is written on every bind, so recycled rows never keep an earlier report's text.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExamReportBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sex, item.getSex());
        helper.setText(R.id.tv_date, item.getDate());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_type, item.getType());
    }
}
