/*
 * Draws five stars in a row, each a grey base with a gold fill clipped to the score, and lets
 * touches pick a whole-star score. setSelectedNumber clamps its input into 0 to 5 and redraws.
 * Touch handling turns the x position into a star count and passes it through the same method, so
 * both paths share the clamp. getStarNumber rounds the stored float, so a fractional score set in
 * code reads back as the nearest whole star.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 五星评分：setSelectedNumber 显示分数（可带半星），点按或拖动选整星，getStarNumber 读出选中的星数
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Sizes are converted from dp once, at construction. onMeasure, onDraw and onTouchEvent all
     * use the same starSize+starSpace pitch, so the drawn stars and the touch slots stay aligned.
     */
    private final int starSize = MacUtils.dpto(16);
    private final int starSpace = MacUtils.dpto(4);
    private float selectedNumber;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedNumber(float number) {
        // Clamp example: 7 becomes 5 and -1 becomes 0, so onDraw never fills more than five stars
        // or a negative share.
        selectedNumber = Math.max(0, Math.min(STAR_COUNT, number));
        invalidate();
    }

    public int getStarNumber() {
        // Math.round rounds halves up: a score of 4.5 returns 5 and 4.4 returns 4.
        return Math.round(selectedNumber);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 16dp stars plus four 4dp gaps give 96dp of content width before padding is added.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the desired size
        // computed above.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - getPaddingLeft();
            // Each star slot is one pitch wide, and ceil turns a touch anywhere in slot n into n
            // stars. With a 20dp pitch, a touch at 25dp gives ceil(1.25) = 2. A touch at or left
            // of the left padding gives 0 or less, which the clamp turns into 0.
            setSelectedNumber((float) Math.ceil(x / (starSize + starSpace)));
            return true;
        }
        // Other actions, such as lifting the finger, fall back to View's own handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpace);
            // buildStar rewrites the shared starPath, so it has to run before both drawPath calls
            // for this star.
            buildStar(left, top);
            paint.setColor(0xFFE6E6E6);
            canvas.drawPath(starPath, paint);
            // fill is the covered share of star i, kept in 0..1: stars wholly below the score get
            // 1 and stars above it get 0.
            float fill = Math.max(0, Math.min(1, selectedNumber - i));
            if (fill > 0) {
                // Partly filled stars show the score's fraction, e.g. 4.5 fills half of the fifth.
                int save = canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(0xFFFFC100);
                canvas.drawPath(starPath, paint);
                // Restoring drops the clip, so the next star's grey base is drawn whole.
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer radius and an inner radius of 40% of it, 36
        // degrees apart. The start at -90 degrees points the first tip straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
