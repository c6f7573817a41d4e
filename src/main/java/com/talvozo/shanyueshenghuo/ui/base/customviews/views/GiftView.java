/*
 * Animates twelve coloured circles rising at their own sizes and speeds. onSizeChanged seeds every
 * circle and scatters them over the height. An endless one-second ValueAnimator, started on
 * attach, serves only as a per-frame tick that moves each circle up by its speed and redraws. A
 * circle that has passed above the top is reseeded below the bottom. onDetachedFromWindow cancels
 * the animator, so the ticks stop once the view leaves the window.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * 礼物动画：彩色礼物气泡从底部飘起，到顶后从底部重新出发，贴到窗口时开始、离开时停止
 */
public class GiftView extends View {

    private static final int COUNT = 12;
    /**
     * Each circle picks one of these five colours at random every time it is reseeded.
     */
    private static final int[] COLORS = {0xFFFF5A7E, 0xFFFFC100, 0xFF8C54F5, 0xFF25B8F5, 0xFFDF96EC};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] xs = new float[COUNT];
    private final float[] ys = new float[COUNT];
    private final float[] speeds = new float[COUNT];
    private final float[] radii = new float[COUNT];
    private final int[] colors = new int[COUNT];
    private ValueAnimator animator;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < COUNT; i++) {
            reset(i);
            // reset puts every circle just below the bottom, so this overwrite spreads the first
            // wave over 0..h instead of starting them all together.
            ys[i] = random.nextFloat() * h;
        }
    }

    private void reset(int i) {
        float density = getResources().getDisplayMetrics().density;
        // nextInt(16) gives 0 to 15, so radii run from 8 to 23 dp.
        radii[i] = (8 + random.nextInt(16)) * density;
        // x keeps the whole circle inside the width. Math.max(1, ...) keeps the random range
        // positive when the view is narrower than the circle, for example at width 0.
        xs[i] = radii[i] + random.nextFloat() * Math.max(1, getWidth() - 2 * radii[i]);
        ys[i] = getHeight() + radii[i];
        // Speed is 2 to 6 dp added on every animator update, so the actual pace follows the frame
        // rate.
        speeds[i] = (2 + random.nextFloat() * 4) * density;
        colors[i] = COLORS[random.nextInt(COLORS.length)];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < COUNT; i++) {
                    ys[i] -= speeds[i];
                    // A circle is reseeded only once it is fully above the top (y < -radius), so
                    // it never vanishes while still partly visible.
                    if (ys[i] < -radii[i]) {
                        reset(i);
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(xs[i], ys[i], radii[i], paint);
        }
    }
}
