/*
 * A NestedScrollView that refuses to take over gestures that are mostly horizontal, leaving them
 * to its children, while other drags follow NestedScrollView's normal intercept logic. The down
 * position recorded in onInterceptTouchEvent is the reference for every later MOVE of that
 * gesture.
 */
package com.hyphenate.easeui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 父控件先捕获滑动事件,由子控件消费才优先
 * 父控件,竖直优先滑动
 */
public class VerticalScrollView extends NestedScrollView {

    //按下时的坐标
    private float mDownPosX = 0;
    private float mDownPosY = 0;
    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 顺着view树,从根view开始,onInterceptTouchEvent拦截时,是否进入dispatchTouchEvent,
     * 如果存在down事件,才有可能执行move/up,在这过程中响应点击等事件
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // Horizontal wins only when strictly larger: a move of 30 px across and 10 px down
                // returns false, while equal distances fall through to super.
                if (deltaX > deltaY){
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
