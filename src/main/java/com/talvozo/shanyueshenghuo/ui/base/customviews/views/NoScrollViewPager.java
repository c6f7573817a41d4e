/*
 * Wraps ViewPager so that a flag can switch swipe paging off while setCurrentItem still changes
 * pages.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager；setScanScroll(false) 后只能用 setCurrentItem 切页
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false, both intercept and touch return false, so the pager neither takes
        // touches from its pages nor consumes its own. The short-circuit also skips ViewPager's
        // drag tracking.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
