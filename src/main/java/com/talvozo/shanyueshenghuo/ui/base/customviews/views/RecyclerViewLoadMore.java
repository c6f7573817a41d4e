/*
 * A RecyclerView that calls a BaseQuickAdapter load-more listener when scrolling leaves the last
 * item's bottom exactly at the list's bottom edge. Every constructor calls init, which registers a
 * scroll listener. On each onScrolled it takes the current layout manager, then compares the last
 * visible position with the item count and the last child's bottom with the view's height. When
 * both match, it calls onLoadMoreRequested.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RecyclerViewLoadMore extends RecyclerView {

    public RecyclerViewLoadMore(Context context) {
        super(context);
        init();
    }

    public RecyclerViewLoadMore(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewLoadMore(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 上拉加载更多监听
     */
    private BaseQuickAdapter.RequestLoadMoreListener listerner;


    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The layout manager is read on every scroll, so a manager set or swapped after
                // construction is picked up and cached in the field.
                LayoutManager layoutManager_ = recyclerView.getLayoutManager();

                if (layoutManager_ instanceof LinearLayoutManager) {
                    layoutManager = (LinearLayoutManager) layoutManager_;
                } else if (layoutManager_ instanceof GridLayoutManager) {
                    layoutManager = (GridLayoutManager) layoutManager_;
                }

//                        最后可见item的位置
                int lastVisReposition = layoutManager.findLastVisibleItemPosition();
//                        总的item个数
                int itemCount = layoutManager.getItemCount();
//                       最后一个item的view
                View lastItemView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // With no children, getChildAt(-1) returns null, so an empty list returns here and
                // never requests more.
                if (lastItemView == null) {
                    return;
                }
//                       最后一个item底边的位置
                int lastOffset = lastItemView.getBottom();
//                       RecyclerView底边的位置
                int perItemCont = recyclerView.getHeight();

                // Both conditions must hold. For example, with 30 items and a 1920 px tall list,
                // the listener fires only when position 29 is the last visible one and its bottom
                // is exactly 1920. A last item ending above or below that edge does not trigger
                // it.
                if (lastVisReposition == itemCount - 1 && lastOffset == perItemCont) {
                    if (listerner != null) {
                        listerner.onLoadMoreRequested();
                    }

                }
            }
        });
    }


    /**
     * Optional. Without a listener the end-of-list check still runs but requests nothing.
     */
    public void setLoadMoreListerner(BaseQuickAdapter.RequestLoadMoreListener listerner) {
        this.listerner = listerner;
    }

    /**
     * 始终报告不能竖直滚动
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
