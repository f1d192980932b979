/*
 * Binds each booked exam order to a row with its name, participant, appointment date and time,
 * address and logo, and turns its numeric state into a status label.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamOrderBean;

import java.util.List;

public class ExamOrderListAdapter extends BaseQuickAdapter<ExamOrderBean, BaseViewHolder> {
    public ExamOrderListAdapter(List<ExamOrderBean> list) {
        super(R.layout.item_exam_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamOrderBean item) {
        helper.setText(R.id.tv_exam_name, item.getName());
        helper.setText(R.id.tv_name, "体检人：" + item.getParticipantName());
        helper.setText(R.id.tv_date, "预约时间：" + item.getAppointDate() + "  " + item.getAppointTime());
        helper.setText(R.id.tv_hospital_name, "预约医院：" + item.getAddress());

        // The logo is loaded asynchronously into the row's image view through GlideUtil.
        GlideUtil.load(item.getLogo(), helper.getView(R.id.iv));
        String str = null;
        // State 1 and state 2 each map to a label; any other value leaves str null for the status
        // text.
        switch (item.getState()) {
            case 1:
                str = "待体检";
                break;
            case 2:
                str = "已体检";
                break;
        }

        helper.setText(R.id.tv_status, str);
    }
}
