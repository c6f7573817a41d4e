/*
 * Page transformer for ViewPager2. Pages at position -1..0 (the current page and pages moving
 * left) are reset to normal. Pages at 0..1 stay in place while they fade and shrink toward
 * MIN_SCALE. Pages more than one page away are made fully transparent.
 */
package com.talvozo.shanyueshenghuo.ui.base.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 翻页纵深效果：左移的页正常滑出，右侧进入的页由淡出、缩小的状态放大进入
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {

    /**
     * Scale of a page just off to the right, at position 1.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();
        // Only alpha is set here; translation and scale keep whatever they were last given.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Example at position 0.5: alpha 0.5, translation of minus half the page width, scale
            // 0.75 + 0.25 × 0.5 = 0.875.
            page.setAlpha(1 - position);
            // Counteract the default slide so the page stays in place while it shrinks.
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
