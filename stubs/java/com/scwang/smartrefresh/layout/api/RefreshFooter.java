// Stand-in for SmartRefreshLayout 1.x api.RefreshFooter (com.scwang.smartrefresh): the view shown
// below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows the result; returns how long (ms) the footer stays open to show it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Switches the footer to (or from) its "no more data" text; returns true when handled. */
    boolean setNoMoreData(boolean noMoreData);
}
