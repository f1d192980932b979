/*
 * Binds queue entries into item_queue_up rows showing the doctor, the department address and how
 * many are still waiting.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.QueueUpBean;

import java.util.List;

public class QueueUpListAdapter extends BaseQuickAdapter<QueueUpBean, BaseViewHolder> {
    public QueueUpListAdapter(List<QueueUpBean> list) {
        super(R.layout.item_queue_up, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueueUpBean item) {
        helper.setText(R.id.tv_doctor_name, "坐诊医生:" + item.getDoctorName());
        helper.setText(R.id.tv_address, "科室地址:" + item.getAddress());
        // The empty-string prefix makes the wait count a String whatever its type, so the text
        // overload of setText is used.
        helper.setText(R.id.tv_residue_count, "" + item.getWaitNum());
    }
}
