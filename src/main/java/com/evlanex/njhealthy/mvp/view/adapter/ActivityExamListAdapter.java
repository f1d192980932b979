/*
 * Binds each exam package to a row of item_activity_exam, showing the worth value struck through
 * as the former price beside the current price, plus the name, description and a logo loaded
 * through GlideUtil.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamBean;

import java.util.List;

public class ActivityExamListAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {
    public ActivityExamListAdapter(List<ExamBean> data) {
        super(R.layout.item_activity_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        // setFlags replaces the paint's whole flag set rather than adding to it, so strike-through
        // becomes the only paint flag left on this label.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        tvOldPrice.setText("¥" + String.format("%.2f", Double.valueOf(item.getWorth())) + "元");
        helper.setText(R.id.tv_now_price, "¥" + String.format("%.2f", Double.valueOf(item.getPrice())) + "元");
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getDescribe());
        ImageView iv = helper.getView(R.id.iv);
        GlideUtil.load(item.getLogo(), iv);
    }
}
