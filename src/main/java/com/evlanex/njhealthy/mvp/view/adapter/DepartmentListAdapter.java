package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.Department;

import java.util.List;

/**
 * Right pane of the department picker: the departments of the chosen group, one name per row (R.id.name, which
 * the screen reads back on a tap).
 */
public class DepartmentListAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {

    public DepartmentListAdapter(List<Department> data) {
        super(R.layout.item_right_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Department item) {
        helper.setText(R.id.name, item.getDepartmentName());
    }
}
