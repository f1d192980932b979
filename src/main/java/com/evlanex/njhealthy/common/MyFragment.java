package com.evlanex.njhealthy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evlanex.njhealthy.action.ToastAction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every page inside a MyActivity: inflates the layout, binds its views and builds its presenter
 * before initView() and initData().
 */
public abstract class MyFragment<A extends MyActivity, P extends BasePresenter> extends Fragment implements ToastAction {
    protected P mPresenter;
    private A activity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    /** May return null: the page then has no presenter. */
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // This page is laid out under a see-through status bar.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /** The activity this page is attached to (kept after detaching). */
    public A getAttachActivity() {
        return activity;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    /** Whether this page lies under a see-through status bar. */
    public boolean isStatusBarEnabled() {
        return false;
    }
}
