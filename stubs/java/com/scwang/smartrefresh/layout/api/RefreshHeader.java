// Stand-in for SmartRefreshLayout 1.x api.RefreshHeader (com.scwang.smartrefresh): the view shown
// above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows the result; returns how long (ms) the header stays open to show it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
