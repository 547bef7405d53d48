/*
 * Callback run when a footer pull is released fully open.
 */
package com.bravirel.commons.views.pulltorefresh;

public interface OnFooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
