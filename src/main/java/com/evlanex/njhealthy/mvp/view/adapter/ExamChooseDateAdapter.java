/*
 * Shows the bookable exam dates as list rows and highlights the row whose adapter position equals
 * checkPosition. A date of the form year-month-day is shown as month.day, and a remaining count of
 * zero shows the fully booked label instead of the number.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamDateBean;

import java.util.List;

public class ExamChooseDateAdapter extends BaseQuickAdapter<ExamDateBean, BaseViewHolder> {
    public ExamChooseDateAdapter(List<ExamDateBean> list) {
        super(R.layout.item_exam_date, list);
    }

    /**
     * Starts at -1, which no bound row's position equals, so nothing is highlighted until
     * setCheckPosition is called.
     */
    public int checkPosition = -1;

    @Override
    protected void convert(BaseViewHolder helper, ExamDateBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl);
        TextView tvDate = helper.getView(R.id.tv_date);
        String date = item.getAppointDate();
        // Only a value that splits into exactly three parts updates tvDate; any other shape leaves
        // whatever text the view already held, including a recycled row's earlier date.
        String s[] = date.split("-");
        if (s != null && s.length == 3) {
            date = s[1] + "." + s[2];
            tvDate.setText(date);
        }
        TextView tvWeek = helper.getView(R.id.tv_week);
        tvWeek.setText(item.getWeekday());
        TextView tvCount = helper.getView(R.id.tv_count);
        tvCount.setText(item.getRemainNum() == 0 ? "约满" : item.getRemainNum() + "");

        // Selection is drawn both through the layout's selected state and by switching all three
        // texts to white; every other row resets to the grey colours so recycled rows lose an
        // earlier highlight.
        if (checkPosition == helper.getAdapterPosition()) {
            relativeLayout.setSelected(true);

            tvDate.setTextColor(Color.WHITE);
            tvWeek.setTextColor(Color.WHITE);
            tvCount.setTextColor(Color.WHITE);
        } else {
            relativeLayout.setSelected(false);
            tvDate.setTextColor(Color.parseColor("#666666"));
            tvWeek.setTextColor(Color.parseColor("#666666"));
            tvCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // Rebinds every row so that both the previously selected row and the new one repaint.
        notifyDataSetChanged();
    }
}
