// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout (com.scwang.smartrefresh): what listeners
// and callers may do with a SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh: the header shows its finish text and then slides away. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more: the footer shows its finish text and then slides away. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more and marks that there is no more data to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** While true, pulling up shows "no more data" and asks for nothing. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Opens the header and refreshes as if the user had pulled; false when it cannot start. */
    boolean autoRefresh();
}
