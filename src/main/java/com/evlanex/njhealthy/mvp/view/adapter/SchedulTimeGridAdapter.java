/*
 * Lays out schedule time slots as two-column cards. For each slot it shows the time and either the
 * remaining count or "无号" (no slots left), with the card's colours and background set by whether
 * the slot can be booked. The card size is worked out once from the screen width in the
 * constructor, and every row reuses it.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.ScreenUtil;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SchedulItem;

import java.util.List;

public class SchedulTimeGridAdapter extends BaseQuickAdapter<SchedulItem, BaseViewHolder> {

    /**
     * A single LayoutParams instance is shared by every card and is built once, in the
     * constructor.
     */
    FrameLayout.LayoutParams params;

    public SchedulTimeGridAdapter(Activity activity, List<SchedulItem> data) {
        super(R.layout.item_schedul_time, data);

        // Two cards share the screen width minus 47dp of margins. On a 1080px screen at density 3,
        // that is (1080 − 141) / 2 = 469px per card.
        int width = (ScreenUtil.getScreenWidth(activity)-DensityUtil.dp2px(47))/2;

        params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(7);
        params.rightMargin = DensityUtil.dp2px(7);
        params.topMargin = DensityUtil.dp2px(8);
        params.bottomMargin = DensityUtil.dp2px(8);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulItem item) {

        CardView cardView = helper.getView(R.id.rl);
        // The params are applied on every bind, so recycled cards keep the computed width and the
        // 7dp/8dp margins.
        cardView.setLayoutParams(params);

        MiddleBoldTextView tv_count = helper.getView(R.id.tv_count);

        TextView tv_time = helper.getView(R.id.tv_time);

        tv_time.setText(item.getTime());

        // Both branches set every colour, background and text, so a recycled card never keeps the
        // styling from its previous slot.
        if( !item.getScheduleStatus() ){

            cardView.setBackgroundResource(R.drawable.shape_could_not_appoint);
            tv_time.setTextColor(Color.parseColor("#999999"));
            tv_count.setText("无号");
            tv_count.setTextColor(Color.parseColor("#999999"));

        }else {

            tv_time.setTextColor(Color.parseColor("#333333"));
            cardView.setBackgroundResource(R.drawable.shape_could_appoint);
            // For example, a remaining count of 5 shows as "剩余：5" (remaining: 5).
            tv_count.setText("剩余："+item.getRemainingNum());
            tv_count.setTextColor(Color.parseColor("#333333"));


        }

    }
}
