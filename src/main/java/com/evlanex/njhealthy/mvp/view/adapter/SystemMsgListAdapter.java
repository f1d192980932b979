/*
 * Shows system messages with their date, title and content. The type given at construction picks
 * the title icon for every row. Each row also shows a red dot before the content according to the
 * message's status.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.TextViewDrawable;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;

import java.util.List;

public class SystemMsgListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    /**
     * Type 3 gives the announcement icon. Any other value gives the system icon.
     */
    int type;

    public SystemMsgListAdapter(List<MessageBean> data, int type) {
        super(R.layout.item_system_msg, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        helper.setText(R.id.btn_time,item.getDate());

        TextView tv_title = helper.getView(R.id.tv_title);
        // The icon is set on the start of the title, with no top, end or bottom drawable.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(type==3?R.mipmap.msg_announce:R.mipmap.msg_system,0,0,0);
        tv_title.setText(item.getTitle());

        TextViewDrawable tv_content = helper.getView(R.id.tv_content);
        // Passing 0 as the drawable when the status is not 1 clears any dot left from a recycled
        // row.
        tv_content.setText(item.getContent());
        // red point shown when messageStatus is 1
        tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getMessageStatus()==1?R.drawable.shape_red_point_5:0,0,0,0);

    }
}
