/*
 * Lays out a doctor's schedule as day columns. Each column shows the date, the weekday, and a
 * morning and an afternoon cell. A cell is marked bookable when any of its slots has places left,
 * and both cells report taps as child clicks. At most seven days are shown.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;

import java.util.List;

public class DoctorSchedulDateAdapter extends BaseQuickAdapter<SchedulBean, BaseViewHolder> {

    /**
     * Built once and shared by every column: the width is (screen width - 45dp) / 7 so that seven
     * columns fit, and the height is 150dp. For example, a 1080 px screen at density 3 gives (1080
     * - 135) / 7 = 135 px per column.
     */
    LinearLayout.LayoutParams params;

    public DoctorSchedulDateAdapter(Activity activity, List<SchedulBean> data) {
        super(R.layout.item_doctor_schedul, data);
        params = new LinearLayout.LayoutParams((ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(45)) / 7, DensityUtil.dp2px(150));
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulBean item) {
        LinearLayout ll = helper.getView(R.id.ll_item);
        ll.setLayoutParams(params);
        // Drops the first five characters, so a yyyy-MM-dd date shows as MM-dd; a date shorter
        // than five characters throws.
        helper.setText(R.id.tv_date, item.getDate().substring(5));
        helper.setText(R.id.tv_week, item.getWeekday());

        TextView tvMorning = helper.getView(R.id.tv_morning_price);
        TextView tvAfternon = helper.getView(R.id.tv_afternoon_price);
        // The morning cell reads "预约" only when its list is non-null, non-empty and has at least
        // one slot with remaining places; the loop stops at the first such slot. A null list, an
        // empty list or all-zero slots give the grey "无号" style.
        if (item.getMorningScheduleList() != null && item.getMorningScheduleList().size() > 0) {
            boolean have = false;
            for (SchedulItem schedulItem : item.getMorningScheduleList()) {
                if (schedulItem.getRemainingNum() > 0) {
                    have = true;
                    break;
                }
            }
            if (have) {
                tvMorning.setText("预约");
                tvMorning.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                tvMorning.setBackground(mContext.getResources().getDrawable(R.drawable.shape_have_number));
            } else {
                tvMorning.setText("无号");
                tvMorning.setTextColor(Color.parseColor("#999999"));
                tvMorning.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));
            }
        } else {
            tvMorning.setText("无号");
            tvMorning.setTextColor(Color.parseColor("#999999"));
            tvMorning.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));
        }

        // The afternoon cell follows the same rules as the morning cell, using the afternoon list.
        if (item.getAfternoonScheduleList() != null && item.getAfternoonScheduleList().size() > 0) {
            boolean have = false;
            for (SchedulItem schedulItem : item.getAfternoonScheduleList()) {
                if (schedulItem.getRemainingNum() > 0) {
                    have = true;
                    break;
                }
            }
            if (have) {
                tvAfternon.setText("预约");
                tvAfternon.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                tvAfternon.setBackground(mContext.getResources().getDrawable(R.drawable.shape_have_number));
            } else {
                tvAfternon.setText("无号");
                tvAfternon.setTextColor(Color.parseColor("#999999"));
                tvAfternon.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));
            }
        } else {
            tvAfternon.setText("无号");
            tvAfternon.setTextColor(Color.parseColor("#999999"));
            tvAfternon.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_number));
        }

        // Both cells register clicks whatever their state, so the host's child-click handler also
        // receives taps on "无号" cells.
        helper.addOnClickListener(R.id.tv_morning_price);
        helper.addOnClickListener(R.id.tv_afternoon_price);
    }

    @Override
    public int getItemCount() {
        // show at most one week
        if (mData != null) {
            // Returns min(size, 7): ten days show 7 columns, four days show 4, and a null list
            // shows none. Days beyond the seventh are never bound.
            if (mData.size() < 7) {
                return mData.size();
            } else {
                return 7;
            }
        }
        return 0;
    }
}
