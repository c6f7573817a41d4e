// Stand-in for SmartRefreshLayout 1.x internal.ArrowDrawable (com.scwang.smartrefresh): the
// downward arrow of the classic header and footer, drawn in code.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public ArrowDrawable(int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        float stroke = Math.max(1f, width / 10f);
        mPaint.setStrokeWidth(stroke);
        float cx = bounds.left + width / 2f;
        float top = bounds.top + stroke;
        float bottom = bounds.bottom - stroke;
        float head = width * 0.35f;
        mPath.reset();
        mPath.moveTo(cx, top);
        mPath.lineTo(cx, bottom);
        mPath.moveTo(cx - head, bottom - head);
        mPath.lineTo(cx, bottom);
        mPath.lineTo(cx + head, bottom - head);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
