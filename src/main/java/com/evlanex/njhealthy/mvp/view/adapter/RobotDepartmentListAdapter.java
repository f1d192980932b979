package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;

import java.util.List;

/**
 * The departments the robot recommends at the end of a triage talk, one name per row.
 */
public class RobotDepartmentListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RobotDepartmentListAdapter(List<String> data) {
        super(R.layout.item_robot_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
