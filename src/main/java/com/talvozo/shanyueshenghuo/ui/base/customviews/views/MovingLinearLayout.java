/*
 * LinearLayout that takes a touch gesture away from its children as soon as the pointer moves at
 * all. onInterceptTouchEvent records where the gesture started. On the first move event at a
 * different position, it sets a flag and returns true, and the flag keeps intercepting until the
 * gesture ends. The overridden dispatch methods only pass their arguments on to the LinearLayout
 * implementations.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

/**
 * 自定义可移动空间
 */
public class MovingLinearLayout extends LinearLayout {

    /**
     * True once the current gesture has been claimed; cleared on down, up and cancel.
     */
    private boolean mIsVpDragger;
    private float startY;
    private float startX;

    public MovingLinearLayout(Context context) {
        super(context);
    }

    public MovingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Start point in this view's coordinates; every move event is measured against it.
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return true;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                // Any nonzero distance counts, so no touch slop applies: a move from (50, 50) to
                // (50, 50.5) gives distanceY 0.5 and intercepts.
                float distanceY = Math.abs(endY - startY);
                // 只要有任何位移就拦截后续事件
                if (distanceX == 0 && distanceY == 0) {
                } else {
                    // Returning true makes the framework send the touched child ACTION_CANCEL and
                    // route the rest of the gesture to this layout's onTouchEvent.
                    mIsVpDragger = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel both clear the flag, so the next gesture starts unclaimed.
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            default:
                break;
        }
        // Down events and motionless moves fall through to LinearLayout, leaving children to
        // receive them.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(value = 2) int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(value = 2) int[] consumed, @Nullable @Size(value = 2) int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(@FloatRange(from = 0.0) float velocityX, @FloatRange(from = 0.0) float velocityY, boolean consumed) {
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(@FloatRange(from = 0.0) float velocityX, @FloatRange(from = 0.0) float velocityY) {
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }
}
