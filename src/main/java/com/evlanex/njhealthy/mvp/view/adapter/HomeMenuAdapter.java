/*
 * Lays out a menu where each text label in the data is paired with the image at the same position
 * in a separate image list.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    /**
     * Each cell is a quarter of the screen wide and wraps its height, so a 1080px screen gives
     * 270px cells.
     */
    LinearLayout.LayoutParams params;
    List<Integer> menuImages;
    public HomeMenuAdapter(Context context, List<Integer> menuImages, @Nullable List<String> data) {
        super(R.layout.item_home_menu, data);
        this.menuImages=menuImages;
        int width = ScreenUtil.getScreenWidth(context);
        params=new LinearLayout.LayoutParams(width/4,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The image is picked by layout position, so menuImages needs at least as many entries as
        // there are labels.
        helper.setImageResource(R.id.iv,  menuImages.get(helper.getLayoutPosition()));
        helper.setText(R.id.tv,item);
        LinearLayout ll = helper.getView(R.id.ll);
        ll.setLayoutParams(params);
    }
}
