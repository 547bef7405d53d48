/*
 * Callback run when a header pull is released fully open.
 */
package com.bravirel.commons.views.pulltorefresh;

public interface OnHeaderRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}
