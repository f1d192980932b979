/*
 * Binds each appointment message to a row with its date, title, content and the head and tail
 * texts of its notice area. An unread-style red dot is drawn only for messages whose status is 1.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;

import java.util.List;

public class GoToDoctorMsgListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    public GoToDoctorMsgListAdapter(List<MessageBean> list) {
        super(R.layout.item_go_to_doctor_msg, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        helper.setText(R.id.btn_time, item.getDate());

        helper.setText(R.id.tv_title, item.getTitle());

        helper.setText(R.id.tv_content, item.getContent());

        TextView textView = helper.getView(R.id.tv_notice);
        textView.setText(item.getExtendHead());
        // Status 1 puts the red dot drawable at the start of the notice text; any other status
        // passes 0, which removes any drawable so a recycled row does not keep an earlier dot.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getMessageStatus()==1?R.drawable.shape_red_point_5:0,0,0,0);


        helper.setText(R.id.btn_notice, item.getExtendTail());


    }
}
