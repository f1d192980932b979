/*
 * Presents the health mall's four category entries; it has no presenter and loads no data. Only
 * the tv_activity entry opens another screen, ActivityExaminationActivity. The personal, job and
 * premarital-pregnancy entries just show a "coming soon" toast.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * 健康商城
 */
public class HealthMallActivity extends MyActivity {

    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_premarital_pregnancy)
    TextView tvPremaritalPregnancy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_mall;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created, so nothing on this screen fetches data.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_personal, R.id.tv_activity, R.id.tv_job, R.id.tv_premarital_pregnancy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_personal:
                //敬请期待
                ToastUtils.show("敬请期待");
                break;
            case R.id.tv_activity:
                // This is the one entry that leads to another screen.
                startActivity(ActivityExaminationActivity.class);
                break;
            case R.id.tv_job:
                //敬请期待
                ToastUtils.show("敬请期待");
                break;
            case R.id.tv_premarital_pregnancy:
                //敬请期待
                ToastUtils.show("敬请期待");
                break;
        }
    }
}
