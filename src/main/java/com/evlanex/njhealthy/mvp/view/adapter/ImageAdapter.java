/*
 * Shows a list of image URLs, loading each one with GlideUtil into the RoundedImageView of an
 * item_img row.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(List<String> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // No placeholder or error image is passed here, unlike in the hospital and doctor
        // adapters.
        GlideUtil.load(item, (RoundedImageView)helper.getView(R.id.iv));
    }

}
