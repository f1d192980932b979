/*
 * Menu screen with three entries and no presenter. The notice and the bookings list open through
 * checkToStartActivity, the sites through plain startActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * 我要捐血: booking (after the donation notice), the donation sites and the user's bookings.
 * Booking and bookings need a signed-in user; the sites do not.
 */
public class DonateBloodActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the screen makes no requests of its own.
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("我要捐血");
    }

    @SingleClick
    @OnClick({R.id.tv_appoint, R.id.tv_navi, R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_appoint:
                Bundle bundle = new Bundle();
                bundle.putString(WebViewBtnActivity.EXTRA_TITLE, "献血须知");
                // The notice address is the stored root_url plus a fixed path, passed with the
                // title under WebViewBtnActivity's own extra keys.
                bundle.putString(WebViewBtnActivity.EXTRA_URL, Hawk.get("root_url") + "/static/donate_blood_notice.html");
                checkToStartActivity(WebViewBtnActivity.class, bundle);
                break;
            case R.id.tv_navi:
                startActivity(DonateBloodNaviActivity.class);
                break;
            case R.id.tv_record:
                checkToStartActivity(DonateBloodAppointRecordActivity.class);
                break;
        }
    }
}
