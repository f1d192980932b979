/*
 * Shows doctor comments with the patient name, time, content and a star rating. When a positive
 * maximum is given, the list is cut to that many rows.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.CommentBean;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Left at 0 by the one-argument constructor, which getItemCount treats as no cap.
     */
    int maxItem;

    public CommentAdapter(List<CommentBean> data) {
        super(R.layout.item_doctor_comment, data);
    }

    public CommentAdapter(List<CommentBean> data, int maxItem) {
        super(R.layout.item_doctor_comment, data);
        this.maxItem = maxItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tv_name, item.getPatientName());
        helper.setText(R.id.tv_time, item.getCreateAt());
        helper.setText(R.id.tv_content, item.getContent());
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The score is passed straight to the rating bar, so the number of filled stars follows
        // the bar's own star count and step.
        ratingBar.setRating(item.getScore());
    }

    @Override
    public int getItemCount() {
        // maxItem of 0 means no limit
        if (mData.size() > maxItem && maxItem != 0) {
            // With maxItem 3, ten comments show 3 rows; with only two comments the test fails and
            // the normal count is used.
            return maxItem;
        }
        return super.getItemCount();
    }
}
