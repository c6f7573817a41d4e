// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener (com.scwang.smartrefresh): told
// when the user pulled up far enough, or scrolled the list to its end, to load more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
