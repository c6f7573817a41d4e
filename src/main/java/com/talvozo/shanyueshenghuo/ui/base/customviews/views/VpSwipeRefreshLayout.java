/*
 * Lets a pull-to-refresh container hold a horizontal pager or banner. It records where each
 * gesture starts, and once the finger has moved farther than the touch slop and more sideways than
 * vertically, it declines to intercept for the rest of that gesture so the child receives the
 * drag. Every other case is left to SwipeRefreshLayout's own logic.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 内含横向滑动控件（ViewPager、Banner）的下拉刷新：横向拖动时不拦截，交给子控件
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean isDraggingHorizontally;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop in pixels, scaled for the device, so small jitters are not treated
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided.
                isDraggingHorizontally = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has been judged horizontal, it stays horizontal until up or
                // cancel, even if the finger later turns vertical.
                if (isDraggingHorizontally) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Example with a slop of 8px: dx 20, dy 5 counts as horizontal. dx 20, dy 25 or dx
                // 6, dy 0 falls through to super, which can then start a refresh.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isDraggingHorizontally = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDraggingHorizontally = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
