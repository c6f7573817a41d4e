/*
 * Draggable view that follows the finger inside its parent and, on release, bounces to the nearer
 * side edge, or, after a near-still touch, reports which of iconCount equal horizontal bands was
 * tapped. ACTION_DOWN caches the parent's size and window top with the last raw pointer position;
 * ACTION_MOVE reads and updates them; ACTION_UP chooses between snapping and the band callback.
 */
package com.talvozo.shanyueshenghuo.ui.home.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.talvozo.shanyueshenghuo.R;

public class DropButton extends View {
    private final String TAG = "AttachButton";

    private boolean customIsAttach;//是否自动贴边
    private boolean customIsDrag;//是否支持拖动
    private boolean isDrug = false;//是否正在拖动

    //这个点击主要用于组合图标用的, 一般都应该不需要
    private DropClickListener clickListener;
    /**
     * Equal-height bands used for tap reporting; must be at least 1 since it divides the height.
     */
    private int iconCount = 1;
    private float downY;

    private float mLastRawX;
    private float mLastRawY;

    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;

    public DropButton(Context context) {
        this(context, null);
    }

    public DropButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropButton);
        // Indices follow the DropButton styleable attribute order; both flags default to true.
        customIsAttach = typedArray.getBoolean(0, true);
        customIsDrag = typedArray.getBoolean(1, true);

        //组合icon个数
        iconCount = typedArray.getInt(2, 1);

        typedArray.recycle();
    }






    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true keeps MOVE and UP events coming after DOWN, even when onTouchEvent does
        // not consume it.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customIsDrag) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isDrug = false;
                    downY = event.getY();
                    mLastRawX = rawX;
                    mLastRawY = rawY;

                    ViewGroup viewGroup = (ViewGroup) this.getParent();
                    if (viewGroup != null) {
                        int[] location = new int[2];
                        viewGroup.getLocationInWindow(location);

                        int measuredHeight = viewGroup.getMeasuredHeight();
                        int measuredWidth = viewGroup.getMeasuredWidth();

                        mRootMeasuredHeight = measuredHeight;
                        mRootMeasuredWidth = measuredWidth;
                        mRootTopY = location[1];
                    }


                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Off-parent points are skipped without updating mLastRawX/Y, so the next
                    // accepted move applies the full delta from the last accepted point.
                    if (rawX < 0 || rawX > mRootMeasuredWidth) {
                        break;
                    }

                    if (rawY < mRootTopY || rawY > mRootMeasuredHeight + mRootTopY) {
                        break;
                    }

                    // Once set, isDrug stays true for the gesture: a (1,1) step is about 1.41 px
                    // and stays a tap, while (3,0) makes it a drag; the view still moves on small
                    // steps.
                    float moveX = rawX - mLastRawX;
                    float moveY = rawY - mLastRawY;

                    //判断isDrug是否已经为true了
                    if (!isDrug) {
                        //移动距离小于2,就判断为点击,targetView没有发生拖动
                        isDrug = Math.sqrt(moveX * moveX + moveY * moveY) >= 2;
                    }

                    float desX = getX() + moveX;
                    float desY = getY() + moveY;

                    //拖动范围的最值
                    float skrinX = mRootMeasuredWidth - getWidth();
                    // getX/setX are relative to the parent, so the view is clamped inside it:
                    // parent width 1080 and view width 120 turn desX -5 into 0 and 1000 into 960.
                    float skrinY = mRootMeasuredHeight - getHeight();

                    desX = desX < 0 ? 0 : desX > skrinX ? skrinX : desX;
                    desY = desY < 0 ? 0 : desY > skrinY ? skrinY : desY;

                    setX(desX);
                    setY(desY);

                    mLastRawX = rawX;
                    mLastRawY = rawY;

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (customIsAttach) {
                        // The side is chosen by comparing the last raw X with half the parent
                        // width: for width 1080, a release at 500 animates x to 0 and one at 600
                        // animates it to 960.
                        if (isDrug) {
                            //贴向较近的一边
                            if (mLastRawX <= mRootMeasuredWidth / 2) {
                                this.animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0).start();
                            } else {
                                this.animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(mRootMeasuredWidth - getWidth()).start();
                            }

                            // Consumes UP without calling super, so a drag never also fires a
                            // default click.
                            return true;
                        } else {
                            //根据按下位置算出点击的是第几个图标
                            if (clickListener != null) {

                                int position = 0;
                                // Integer division: height 300 with 3 icons gives bands of 100, so
                                // downY 250 yields position 2 and downY 80 yields 0; the callback
                                // runs only when auto-attach is on.
                                float both = getHeight() / iconCount;

                                if (downY > both)
                                    position = (int) (downY / both);

                                clickListener.OnDropClick(position);
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Without a drag, and always when dragging is disabled, default View handling runs so
        // normal clicks still work.
        return isDrug == false ? super.onTouchEvent(event) : isDrug;
    }

    public void setDropClickListener(DropClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DropClickListener {
        void OnDropClick(int position);
    }
}
