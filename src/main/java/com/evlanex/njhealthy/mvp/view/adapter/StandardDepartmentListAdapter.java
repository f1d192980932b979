/*
 * Shows the department groups with one row marked as checked. convert() compares each row's layout
 * position with checkPosition. The checked row gets the visible marker, a white background, the
 * selected colour and bold text, and the other rows get the grey look. setCheckPosition() moves
 * the mark and redraws every row, and setNewData() resets it to the first row.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DepartmentBean;

import java.util.List;

/**
 * Left pane of the department picker: the department groups. The row at checkPosition is highlighted.
 */
public class StandardDepartmentListAdapter extends BaseQuickAdapter<DepartmentBean, BaseViewHolder> {
    /**
     * Layout position of the checked row; 0 is the first group.
     */
    private int checkPosition = 0;

    public StandardDepartmentListAdapter(List<DepartmentBean> data) {
        super(R.layout.item_left_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentBean item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getStandardDepartmentName());
        boolean checked = helper.getLayoutPosition() == checkPosition;
        // Every row sets both looks, so a recycled view never keeps the look of its previous item.
        // INVISIBLE rather than GONE keeps the marker's space, so the row text does not shift when
        // the check moves.
        helper.getView(R.id.view).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        helper.setBackgroundColor(R.id.rl, checked ? Color.WHITE : Color.parseColor("#f8f8fa"));
        name.setTextColor(checked ? mContext.getResources().getColor(R.color.selected_color) : Color.parseColor("#666666"));
        name.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void setNewData(List<DepartmentBean> data) {
        // A new list starts at its first group, which the screen shows on the right.
        checkPosition = 0;
        super.setNewData(data);
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
        // Redraws all rows because both the old and the new checked row change their look.
        notifyDataSetChanged();
    }
}
