// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): no registry serves it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. A pull down while the content is at its top refreshes, a pull up while it
 * is at its bottom loads more; either state lasts until its finish call, and blocks a new one.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int touchSlop;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Starts a refresh as a pull would; false when disabled, busy or nobody listens. */
    public boolean autoRefresh() {
        // Unlike the library, which first animates its header and calls onRefresh afterwards, this
        // stub draws no header and calls onRefresh synchronously, before returning true.
        if (!enableRefresh || refreshListener == null || refreshing || loading) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    private void loadMore() {
        if (!enableLoadMore || loadMoreListener == null || refreshing || loading) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its bottom, else 0. */
    private int pull(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || Math.abs(dy) <= touchSlop) return 0;
        if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) return 1;
        if (dy < 0 && enableLoadMore && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        // Unlike the library, nothing moves while dragging here: no header or footer shows and the
        // content stays put. Only the distance from down to release counts, e.g. with a touch slop
        // of 24 px, a 40 px pull down with the content at its top refreshes on release.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pull(event.getY() - downY);
            if (direction > 0) autoRefresh();
            else if (direction < 0) loadMore();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
