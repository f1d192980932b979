/*
 * Offers the account settings and two ways to leave the account, each confirmed in a dialog. A
 * confirmed choice calls the presenter's logout() or logoff(). Only their success callbacks reach
 * leave(), which deletes every SESSION_KEYS entry from Hawk, shows a toast and closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;

import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.new_contact.LogoutContact;
import com.evlanex.njhealthy.mvp.new_presenter.LogoutPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

/**
 * The account's settings: password, notifications, about, and leaving the account (log out or delete it).
 * Either way the signed-in state kept on the device is wiped and the screen closes.
 */
public class SettingActivity extends MyActivity<LogoutPresenter> implements LogoutContact.View {
    /**
     * Hawk keys that hold the signed-in session, and leave() deletes each one. A session key that
     * is not listed here survives logout and account deletion.
     */
    private static final String[] SESSION_KEYS = {"token", "phone", "password", "user_head", "auth", "is_bind_card",
            "bind_wx", "is_wx_login", "patient_bean", "is_improved_data"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected LogoutPresenter initPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("设置");
    }

    @SingleClick
    @OnClick({R.id.tv_change_pwd, R.id.tv_notification, R.id.tv_about, R.id.tv_logoff, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_pwd:
                // Without "findOrUpdate" the screen changes the signed-in user's password.
                startActivity(FindPwdActivity.class);
                break;
            case R.id.tv_notification:
                startActivity(NotificationSettingActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.tv_logoff:
                confirm("注销账号", "注销后账号信息将被删除且无法恢复，确定注销？", "注销", true);
                break;
            case R.id.btn_logout:
                confirm("退出登录", "确定退出当前账号？", "退出", false);
                break;
        }
    }

    /**
     * The logoff flag picks which presenter call the confirm button makes. Both buttons dismiss
     * the dialog, and the confirm button does so before it starts the request.
     */
    private void confirm(String title, String message, String confirmText, boolean logoff) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContent(title, message, confirmText);
        builder.addViewOnclick(R.id.yes, v -> {
            builder.dismiss();
            if (logoff) {
                mPresenter.logoff();
            } else {
                mPresenter.logout();
            }
        });
        builder.addViewOnclick(R.id.no, v -> builder.dismiss());
        builder.build().show();
    }

    /**
     * Runs only from the success callbacks, so nothing is deleted until the server has confirmed.
     */
    private void leave(String message) {
        for (String key : SESSION_KEYS) {
            Hawk.delete(key);
        }
        ToastUtils.show(message);
        finish();
    }

    @Override
    public void logoutSuccess() {
        leave("已退出登录");
    }

    @Override
    public void logoffSuccess() {
        leave("账号已注销");
    }
}
