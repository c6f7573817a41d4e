/*
 * ImageSpan variant that reserves extra horizontal width and computes its own vertical placement.
 * getSize widens the span by both margins. Only the two margin constructors set those margins;
 * every other constructor leaves them at zero, so the width matches ImageSpan's. draw picks a
 * vertical offset from the alignment and paints the drawable at x inside a saved canvas state.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * 如果不想设置左右边距，即转化为父类，等同于默认
 * 只是修改底部对齐方式而已，左右边距没有影响
 * * */
public class ImageSpan_D extends ImageSpan {

    // 左右边距
    private int mMarginLeft;
    private int mMarginRight;
    public ImageSpan_D(Bitmap b) {
        super(b);
    }

    public ImageSpan_D(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ImageSpan_D(Context context, Bitmap b) {
        super(context, b);
    }

    public ImageSpan_D(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public ImageSpan_D(Drawable d, int marginLeft, int marginRight) {
        super(d);
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }
    public ImageSpan_D(Drawable d) {
        super(d);
    }

    public ImageSpan_D(Drawable d, int verticalAlignment, int marginLeft, int marginRight) {
        super(d, verticalAlignment);
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }

    public ImageSpan_D(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public ImageSpan_D(Drawable d, String source) {
        super(d, source);
    }

    public ImageSpan_D(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public ImageSpan_D(Context context, Uri uri) {
        super(context, uri);
    }

    public ImageSpan_D(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public ImageSpan_D(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ImageSpan_D(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * The text layout advances by this width: a 40-pixel-wide image with margins 6 and 4 reports
     * 50.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // 返回偏移量的大小，只要传入偏移量，把left和right的边距传进来即可
        return mMarginLeft + super.getSize(paint, text, start, end, fm) + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The drawable's bounds bottom serves as the image height in every branch below.
        Drawable b = getDrawable();
        // 获取到图片
        canvas.save();

        // Any alignment other than baseline or bottom, including ALIGN_CENTER, falls to the last
        // branch.
        int transY = 0;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // The baseline case lifts the image from the line bottom by the font descent.
            transY = bottom - b.getBounds().bottom;
            transY -= paint.getFontMetricsInt().descent;
        }else if (mVerticalAlignment == ALIGN_BOTTOM){
            // Places the drawable's lower edge exactly on the line bottom.
            transY = bottom - b.getBounds().bottom;
        }else {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centers the image on the text. With baseline y = 100, ascent -40 and descent 10, the
            // text spans 60 to 110, so the midpoint is (200 + 10 - 40) / 2 = 85. A 30-pixel image
            // then gets 85 - 15 = 70 and covers 70 to 100.
            transY = (y +y + fontMetricsInt.descent + fontMetricsInt.ascent)/ 2 - b.getBounds().bottom / 2;
        }
        // The save/restore pair keeps this translation from affecting later drawing on the same
        // canvas.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
