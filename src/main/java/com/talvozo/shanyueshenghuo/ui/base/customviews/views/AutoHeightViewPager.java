/*
 * Sizes itself to the height of the page registered for the current index, replacing ViewPager's
 * own height rule. Pages call setObjectForPosition to register their root view. resetHeight stores
 * the index and requests layout, so onMeasure runs again. Until a view is registered for that
 * index, normal ViewPager measuring applies.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的 ViewPager：各页用 setObjectForPosition 登记自己的根 view，
 * resetHeight(index) 切到该页的高度
 */
public class AutoHeightViewPager extends ViewPager {

    private final Map<Integer, View> childrenViews = new HashMap<>();
    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = childrenViews.get(current);
        if (child != null) {
            // An UNSPECIFIED height lets the registered view report its full content height, and
            // that value then becomes an EXACTLY spec for the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setObjectForPosition(View view, int position) {
        // A second registration for the same position replaces the earlier view.
        childrenViews.put(position, view);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }
}
