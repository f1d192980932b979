/*
 * Binds each ReportBean to one row of the report-query layout, showing its name, type and
 * date-time in three text views.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ReportBean;

import java.util.List;

public class ReportListAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    public ReportListAdapter( List<ReportBean> data) {
        super(R.layout.item_report_query, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        // The report name goes into the view with id patientName and the report type into
        // orderStatus, so those ids do not match what they display here.
        helper.setText(R.id.patientName, item.getReportName());
        helper.setText(R.id.orderStatus, item.getReportType());
        helper.setText(R.id.time, item.getReportDateTime());
    }
}
