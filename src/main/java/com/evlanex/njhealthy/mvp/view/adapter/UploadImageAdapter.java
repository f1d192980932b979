/*
 * Shows picked images in a grid of up to maxImg tiles. While fewer than maxImg are picked, an
 * extra "add" tile follows them. The item count and view type are overridden to produce that extra
 * position. The delete icon is registered for child clicks so the owner can remove images from the
 * backing list.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;

import java.util.List;

public class UploadImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /**
     * The square tile size is worked out once and shared by every tile.
     */
    private LinearLayout.LayoutParams layoutParams;

    public static final int PUBLISH_ADD = 11;         // 添加
    public static final int PUBLISH_IMG = 12;         // 正常

    /**
     * With the default of 3, three picked images fill the grid and the add tile goes away.
     */
    public int maxImg = 3;

    public UploadImageAdapter(Activity activity, List<LocalMedia> data) {
        super(R.layout.item_add_img, data);

        // The 70 here is subtracted in raw pixels, not dp. On a 1080px screen each tile is (1080 −
        // 70) / 3 = 336px square.
        int width = (ScreenUtil.getScreenWidth(activity)-70)/3;

        layoutParams = new LinearLayout.LayoutParams(width,width);

    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {

        ((RelativeLayout)helper.getView(R.id.rl)).setLayoutParams(layoutParams);
        ImageView imageView = helper.getView(R.id.iv);
        ImageView iv_delete = helper.getView(R.id.iv_delete);

        switch (helper.getItemViewType()) {
            // The add tile is the position just past the last image, so it has no LocalMedia of
            // its own. Its branch does not read the item.
            case PUBLISH_ADD:

                iv_delete.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.add_pic);

                break;
            case PUBLISH_IMG:

                iv_delete.setVisibility(View.VISIBLE);
                GlideUtil.loadCenterCrop(item.getPath(),imageView,0,0);
                break;
        }
        // The delete click is registered on every tile, including the add tile, where the icon is
        // hidden.
        helper.addOnClickListener(R.id.iv_delete);

    }

    @Override
    public int getItemCount() {
        // With 2 images the count is 3, and position 2 is the add tile. With 3 images the count is
        // 3 and there is no add tile.
        if (mData.size() < maxImg) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return PUBLISH_ADD;
        } else {
            return PUBLISH_IMG;
        }
    }

    private boolean isShowAddItem(int position) {
        // Both sides of the conditional give mData.size(), so the add position is always the index
        // just past the last image.
        int size = mData.size() == 0 ? 0 : mData.size();
        return position == size;
    }

}
