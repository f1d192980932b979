/*
 * Binds each examination project's name and description to one row of the project list.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;

import java.util.List;

public class ExamineAppointListAdapter extends BaseQuickAdapter<ExamineProjectBean, BaseViewHolder> {
    public ExamineAppointListAdapter(List<ExamineProjectBean> list) {
        super(R.layout.item_examine_project, list);
    }

    /**
     * Sets only the two text fields; the layout's other views keep their defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExamineProjectBean item) {
        helper.setText(R.id.tv_name, item.getName());

        helper.setText(R.id.tv_des, item.getDes());
    }


}
