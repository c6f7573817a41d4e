// Stand-in for StatusBarUtil (com.jaeger.library.StatusBarUtil): lets the window draw under a
// transparent status bar, optionally tinted with a black overlay, and moves one view down by the
// status bar's height so that it does not sit under the bar.
package com.jaeger.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarUtil {

    private static final String FAKE_TRANSLUCENT_VIEW_TAG = "StatusBarUtil.fakeTranslucentView";
    /** Views already moved down, so that a second call does not move them again. */
    private static final Map<View, Boolean> OFFSET_VIEWS = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    /**
     * Transparent status bar over the content; statusBarAlpha (0-255) tints it black; needOffsetView
     * (may be null) gets a top margin of the status bar's height, once.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // A null activity is ignored here, unlike the library, which calls activity.getWindow() at
        // once and throws.
        if (activity == null) {
            return;
        }
        // This stub has no Android-version check, though Window.setStatusBarColor exists only from
        // API 21. The library returns early on versions too old for a translucent status bar.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        addTranslucentView(activity, statusBarAlpha);
        if (needOffsetView != null && !Boolean.TRUE.equals(OFFSET_VIEWS.get(needOffsetView))) {
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.setMargins(lp.leftMargin, lp.topMargin + getStatusBarHeight(activity), lp.rightMargin, lp.bottomMargin);
                needOffsetView.setLayoutParams(lp);
                OFFSET_VIEWS.put(needOffsetView, Boolean.TRUE);
            }
        }
    }

    private static void addTranslucentView(Activity activity, int statusBarAlpha) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        View fakeView = contentView.findViewWithTag(FAKE_TRANSLUCENT_VIEW_TAG);
        int alpha = Math.max(0, Math.min(255, statusBarAlpha));
        if (fakeView != null) {
            fakeView.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
            fakeView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else if (alpha > 0) {
            View statusBarView = new View(activity);
            statusBarView.setTag(FAKE_TRANSLUCENT_VIEW_TAG);
            statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            contentView.addView(statusBarView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
