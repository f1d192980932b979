/*
 * Fills a menu grid cell with the menu's picture, loaded through GlideUtil, and its name, using a
 * cell layout chosen by the caller.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {
    LinearLayout.LayoutParams params;

    /**
     * The caller's layout id is used as given, so any cell layout with iv and tv views will work.
     */
    public MenuAdapter(int layoutResId, Context mContext, List<MenuBean> data) {
        super(layoutResId, data);
        int width = ScreenUtil.getScreenWidth(mContext); // 屏幕宽（像素）
    }

    @Override
    protected void convert(final BaseViewHolder helper, MenuBean item) {
        GlideUtil.load(item.getPic(), helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getName());
    }

}
