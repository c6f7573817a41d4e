/*
 * Reports screen width and converts dp to pixels from the system display metrics, needing no
 * context.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具（按系统显示参数计算）
 */
public class ScreenUtils {

    /**
     * 屏幕宽度，单位px
     */
    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 rounds to the nearest pixel; e.g. 8 dp at density 2.75 gives 22 + 0.5 = 22.5,
        // cast to 22.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
