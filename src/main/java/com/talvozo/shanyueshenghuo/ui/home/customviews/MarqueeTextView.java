/*
 * Scrolls a single line of text leftward by drawing it at a moving x offset, driven by delayed
 * Handler messages with what 0. Each tick shifts the text one pixel and redraws every 30 ms; once
 * the offset passes the text width plus 100 it resets to 0 and waits 2 s. setText(String) and
 * attaching start the loop, and detaching stops it.
 */
package com.talvozo.shanyueshenghuo.ui.home.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    private float mCoordinateX;
    private float mTextWidth;
    private String mText;

    private boolean mStopMarquee;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // With a text width of 200, the reset comes after 301 one-pixel steps, roughly 9 s
                // at 30 ms each.
                if (Math.abs(mCoordinateX) > mTextWidth + 100) {
                    mCoordinateX = 0;
                    invalidate();
                    if (!mStopMarquee) {
                        this.sendEmptyMessageDelayed(0, 2000);
                    }
                } else {
                    mCoordinateX -= 1;
                    invalidate();
                    if (!mStopMarquee) {
                        this.sendEmptyMessageDelayed(0, 30);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override of setText(CharSequence); the text is measured at once, so it
     * must be non-null.
     */
    public void setText(String text) {
        mText = text;
        mTextWidth = getPaint().measureText(mText);
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        this.mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;
        if (mText != null) {
            mHandler.removeMessages(0);
            this.mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Setting the flag first stops a message that is already being handled from rescheduling.
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText != null) {
            canvas.drawText(mText, mCoordinateX, 15, getPaint());
        }
    }
}
