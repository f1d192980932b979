// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): no registry serves it.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
