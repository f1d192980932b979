/*
 * Lists dates given as dash-separated strings, showing the month-day part and the weekday on each
 * row. One row is highlighted in blue with white text, and setSelectPosition moves that highlight
 * and redraws the list.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.widget.TimeUtils;

import java.util.List;

public class DateAdapterNew extends BaseQuickAdapter<String, BaseViewHolder> {
    private Activity activity;
    public DateAdapterNew(Activity activity, List<String> data) {
        super(R.layout.date_item, data);
        this.activity=activity;
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection. It is compared with the
     * holder's layout position.
     */
    private int selectPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout ll = helper.getView(R.id.ll);
        MiddleBoldTextView timer = helper.getView(R.id.timer);
        MiddleBoldTextView week = helper.getView(R.id.week);
        // Keeps the second and third dash-separated parts, so a yyyy-MM-dd string shows as MM-dd;
        // a string with fewer than three parts throws.
        String[] yyyyArray = item.split("-");
        timer.setText(yyyyArray[1] +"-"+ yyyyArray[2]);
        week.setText(TimeUtils.getWeekDay(item));
        // Both branches set the background and both text colors, so a recycled row never keeps a
        // highlight from another date.
        if (selectPosition == helper.getLayoutPosition()) {
            ll.setBackground(mContext.getDrawable(R.drawable.shape_blue_bg_8));
            timer.setTextColor(Color.WHITE);
            week.setTextColor(Color.WHITE);
        } else {
            ll.setBackground(mContext.getDrawable(R.drawable.shape_f7f7f7_bg_8));
            timer.setTextColor(Color.parseColor("#666666"));
            week.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Rebinds every row, which clears the old row's highlight as well as drawing the new one.
        notifyDataSetChanged();
    }
}
