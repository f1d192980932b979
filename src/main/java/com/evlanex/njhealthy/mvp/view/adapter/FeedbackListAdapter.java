/*
 * Shows a user's feedback entries with the target organisation, question text and time, plus the
 * answer once one exists. When an entry has pictures, a horizontal strip of thumbnails is built
 * inside the row, and tapping a thumbnail opens a full-screen viewer over the whole picture list,
 * starting at the tapped one.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.image.imageviewer.ImageViewer;
import com.king.image.imageviewer.loader.GlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.FeedbackBean;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {

    /**
     * The host activity, which the image viewer needs as the screen to start from; the base class
     * supplies only mContext.
     */
    Activity mActivity;

    public FeedbackListAdapter(List<FeedbackBean> list, Activity activity) {
        super(R.layout.item_feedback, list);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        helper.setText(R.id.tv_name, item.getTargetOrgName());
        helper.setText(R.id.tv_content, item.getQuestion());
        helper.setText(R.id.tv_time, item.getQuestionAt());
        BGButton bgButton = helper.getView(R.id.btn_answer);
        // A state of 0 hides the reply button; any other state shows the answer text after the
        // reply prefix.
        if (item.getState() == 0) {
            bgButton.setVisibility(View.GONE);
        } else {
            bgButton.setVisibility(View.VISIBLE);
            bgButton.setText("回复：" + item.getAnswer());
        }
        // Final so the click listener below captures this row's own picture list.
        final List<String> pics = item.getQuestionPic();
        if (pics != null && pics.size() > 0) {

            RecyclerView recyclerview = helper.getView(R.id.rv);
            // A new layout manager and image adapter are made on every bind, so a recycled row
            // never shows another entry's pictures.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerview.setLayoutManager(linearLayoutManager);
            final ImageAdapter imageAdapter = new ImageAdapter(pics);

            // Binding ties the adapter to this RecyclerView, which getViewByPosition needs later
            // to find the tapped thumbnail.
            imageAdapter.bindToRecyclerView(recyclerview);
            recyclerview.setAdapter(imageAdapter);

            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped thumbnail is passed to start as the view the viewer opens from.
                    RoundedImageView imageView = (RoundedImageView) imageAdapter.getViewByPosition(position, R.id.iv);
                    ImageViewer.load(pics)
                            .selection(position)
                            .indicator(true)
                            .imageLoader(new GlideImageLoader())
                            .theme(R.style.ImageViewerTheme)
                            .orientation(1)
                            .start(mActivity, imageView);
                }
            });

        } else {
            // A recycled row drops the pictures of the feedback it showed before.
            ((RecyclerView) helper.getView(R.id.rv)).setAdapter(null);
        }

    }
}
