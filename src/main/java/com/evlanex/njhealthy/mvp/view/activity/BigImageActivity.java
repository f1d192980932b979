/*
 * Full-screen viewer that loads the image URL from the "imgUrl" extra into a pinch-zoomable view
 * and uses the "info" extra as the title. It needs no presenter and loads no data of its own.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import butterknife.BindView;

import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.widget.PinchImageView;

public class BigImageActivity extends MyActivity {

    @BindView(R.id.pinchIv)
    PinchImageView pinchIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter, because all input comes from the intent extras.
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getIntent().getStringExtra("info"));
        GlideUtil.load(getIntent().getStringExtra("imgUrl"), pinchIv);
    }

    @Override
    protected void initData() {

    }
}
