// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): no registry serves it.
package com.scwang.smartrefresh.layout.api;

/** The refresh container as its listeners see it. */
public interface RefreshLayout {
    void finishRefresh();

    /** Ends the refresh after delayed ms. */
    void finishRefresh(int delayed);

    void finishLoadMore();

    /** Ends the load-more after delayed ms. */
    void finishLoadMore(int delayed);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);
}
