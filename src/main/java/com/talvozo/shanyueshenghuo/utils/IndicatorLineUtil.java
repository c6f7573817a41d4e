/*
 * Narrows TabLayout tabs by giving each tab view equal weight in the tab strip and side margins
 * converted from dp.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout指示器宽度：给每个tab左右留出边距，指示线随tab变窄
 */
public class IndicatorLineUtil {

    /**
     * leftDip、rightDip为每个tab左右的边距（dp）
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Returns without change when there is no tab strip view to adjust.
        if (tabs == null || tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        //TabLayout的第一个子view是放tab的容器
        ViewGroup tabStrip = (ViewGroup) tabs.getChildAt(0);
        int left = ScreenUtils.dip2px(leftDip);
        int right = ScreenUtils.dip2px(rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Clearing padding leaves the margins alone to set the gap around each tab.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip width equally after margins; e.g. a 1080 px
            // strip with 3 tabs and 10 dp margins at density 3 leaves each tab (1080 - 3·60) / 3 =
            // 300 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
