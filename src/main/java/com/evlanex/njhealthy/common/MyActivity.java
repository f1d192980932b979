package com.evlanex.njhealthy.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

import com.evlanex.njhealthy.action.ToastAction;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.orhanobut.hawk.Hawk;
import com.xw.base.XBaseActivity;
import com.xw.rxbus.RxBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds its views, listens to its title bar (if the layout has one)
 * and builds its presenter before initView() and initData().
 */
public abstract class MyActivity<P extends BasePresenter> extends XBaseActivity implements ToastAction, OnTitleBarListener {
    protected P mPresenter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private TitleBar titleBar;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    /** May return null: the screen then has no presenter. */
    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // The page is laid out under a see-through status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (useRxBus()) {
            RxBus.getDefault().register(this);
        }
        mPresenter = initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideDialog();
        if (useRxBus()) {
            RxBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The layout's first TitleBar, or null when it has none. */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /** Whether the page lies under a see-through status bar. */
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /** Whether the status bar's icons are dark (for a light page). */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /** Whether this screen receives RxBus events while it lives. */
    protected boolean useRxBus() {
        return false;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Starts the screen for a logged-in user; without a login token it opens the login screen instead. */
    public void checkToStartActivity(Class<? extends Activity> clazz) {
        checkToStartActivity(clazz, null);
    }

    public void checkToStartActivity(Class<? extends Activity> clazz, Bundle extras) {
        String token = Hawk.get("token");
        if (TextUtils.isEmpty(token)) {
            startActivity(LoginActivity.class);
            return;
        }
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** The Parcelable extra of the starting intent under key, or null. */
    public Parcelable getParcelable(String key) {
        return getIntent().getParcelableExtra(key);
    }

    /** Runs r on the main thread after delayMillis, unless this screen is destroyed first. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the loading dialog (while a request runs). */
    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new AppCompatDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            ProgressBar progressBar = new ProgressBar(this);
            int padding = Math.round(24 * getResources().getDisplayMetrics().density);
            progressBar.setPadding(padding, padding, padding, padding);
            loadingDialog.setContentView(progressBar);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
