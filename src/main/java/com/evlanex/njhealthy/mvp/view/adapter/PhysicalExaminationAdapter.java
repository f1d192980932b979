/*
 * Binds physical examination records into item_report_query rows with fixed labels ("体检报告", "查看");
 * only the time text varies per item and comes from getJcrq.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;

import java.util.List;

public class PhysicalExaminationAdapter extends BaseQuickAdapter<PhysicalExaminationBean, BaseViewHolder> {

    public PhysicalExaminationAdapter(List<PhysicalExaminationBean> list) {
        super(R.layout.item_report_query, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhysicalExaminationBean item) {
        helper.setText(R.id.patientName, "体检报告");
        helper.setText(R.id.orderStatus, "查看");
        helper.setText(R.id.time, item.getJcrq());
    }
}
