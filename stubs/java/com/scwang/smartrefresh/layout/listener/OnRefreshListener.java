// Stand-in for SmartRefreshLayout 1.x listener.OnRefreshListener (com.scwang.smartrefresh): told
// when the user pulled down far enough to refresh (or autoRefresh ran).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
