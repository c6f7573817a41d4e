/*
 * Page transformer for ViewPager2. The scale falls linearly from 1 at the centre to minScale one
 * page away and stays there beyond. Each page is also shifted by position × margin pixels, so
 * neighbours gain a gap that grows with distance.
 */
package com.talvozo.shanyueshenghuo.ui.base.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 缩放切换：当前页原大小，离开中心的页按距离缩小到 minScale，相邻页之间再隔开 margin(px)
 */
public class MultiplePagerScaleInTransformer implements ViewPager2.PageTransformer {

    private final int margin;
    private final float minScale;

    public MultiplePagerScaleInTransformer(int margin, float minScale) {
        this.margin = margin;
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Clamping to 1 keeps pages two or more positions away at minScale instead of shrinking
        // further.
        float distance = Math.min(1f, Math.abs(position));
        // Example with minScale 0.8: position 0.5 gives 0.9; position -2 gives 0.8.
        float scale = 1f - distance * (1f - minScale);
        page.setPivotY(page.getHeight() / 2f);
        // The pivot is on the edge facing the centre page (right edge for pages on the left, left
        // edge for pages on the right), so that edge stays fixed while the page shrinks.
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // The shift is not clamped: with a margin of 20, position 2 moves the page 40px.
        page.setTranslationX(position * margin);
    }
}
