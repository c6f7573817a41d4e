/*
 * A LinearLayout the user can drag anywhere inside its parent. It intercepts moving touches from
 * its children and moves itself with setX/setY, clamped to the parent's measured size; on release
 * after a real drag it bounces horizontally to the nearer left or right edge.
 * onInterceptTouchEvent and dispatchTouchEvent share startX/startY, and onTouchEvent relies on the
 * parent size captured at touch-down. dispatchTouchEvent returns true for every event, so touches
 * landing on this view are never passed back up to the parent.
 */
package com.hyphenate.easeui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

/**
 * 上下滑动   和左右固定滑动位置
 */
public class MovingLinearLayout extends LinearLayout {
    private boolean mIsVpDragger = false;
    private boolean mIsVpDragger1 = false;
    private float startX ;
    private float startY ;
    private boolean customIsDrag;
    private boolean customIsAttach;


    public MovingLinearLayout(Context context) {
        super(context);
        this.con=context;
    }

    public MovingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.con=context;
    }

    public MovingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.con=context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The gesture's start point; a MOVE measures its distance from here.
                startY = ev.getY();
                startX=ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // dispatchTouchEvent resets startX/startY to each event's position after super
                // returns, so these distances are measured from the previous event rather than
                // from the touch-down.
                float disX = Math.abs(ev.getX() - startX)  ;
                float disY = Math.abs(y - startY);
                /**
                 * 从外向内传递
                 * */
                if (disX != 0 || disY !=0) {
                    // Any nonzero movement intercepts: children get ACTION_CANCEL and the rest of
                    // the gesture goes to onTouchEvent, so a child keeps only a gesture whose
                    // reported position never changes.
                    mIsVpDragger=true;
                    return mIsVpDragger;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Setting the flag on CANCEL makes the return below report true.
                mIsVpDragger = true;
                break;
            default:
                break;
        }
        // When not intercepting, the decision is left to LinearLayout's default; otherwise the
        // result is true.
        return !mIsVpDragger? super.onInterceptTouchEvent(ev):mIsVpDragger;
    }

    /**
     * 父viewGroup最先接受MotionEvent事件，然后传递给子view
     * 不进行消费的情况下从viewGroup最后一个元素建议传递
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so children and onInterceptTouchEvent see the event before
        // startX/startY are overwritten with its coordinates below.
        super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        startY = ev.getY();
        startX=ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsVpDragger1 = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // startX/startY were just set from this same event, so both distances are 0 and
                // the condition below always holds; every MOVE returns true.
                float disX = Math.abs(ev.getX() - startX)  ;
                float disY = Math.abs(y - startY);
                /**
                 * 从外向内传递
                 * */
                if (disX >= 0 || disY >= 0) {
                    mIsVpDragger1 = true;
                    return mIsVpDragger1;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsVpDragger1 = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger1 = true;
                break;
            default:
                break;
        }
        // Both branches yield true, so the result of super.dispatchTouchEvent is ignored and this
        // view reports every event as handled.
        return !mIsVpDragger1? true:mIsVpDragger1;
    }

    /**
     * This and the next three nested-scroll overrides only forward to LinearLayout.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }


    private Display getDisplay(Context context) {
        Display display = null;
        // Returns the default display, or null when no WindowManager is available.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) display = wm.getDefaultDisplay();
        return display;

    }

    private Context con;
    private float mLastRawX; // 上一次触摸的横坐标
    private float mLastRawY; // 上一次触摸的纵坐标
    /**
     * Turns true once a single MOVE step covers at least 2 px, and stays true until the next DOWN
     * or UP.
     */
    private boolean isDrug=false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getDisplay(con);
        float currentRawX = event.getRawX();
        float currentRawY = event.getRawY();
        float nextX = 0;
        float nextY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrug=false;
                mLastRawX = currentRawX;
                mLastRawY = currentRawY;
                // The parent size and a window Y are sampled at every touch-down and bound all
                // moves of this gesture; getLocationInWindow is called on this view, so mRootTopY
                // is this view's top, not the parent's.
                ViewGroup parentView = (ViewGroup) getParent();
                if(parentView!=null){
                    int[] parentLocation = new int[2];
                    this.getLocationInWindow(parentLocation);
                    mRootMeasuredHeight=parentView.getMeasuredHeight();
                    mRootMeasuredWidth=parentView.getMeasuredWidth();
                    mRootTopY=parentLocation[1];
                }


                break;
            case MotionEvent.ACTION_MOVE:
                // Moves whose raw screen point lies left of 0, right of the parent's width, or
                // below parent height plus mRootTopY are dropped without updating mLastRawX/Y, so
                // the next accepted move includes the skipped distance. Before any touch-down that
                // found a parent, the width is 0, so every move with raw x above 0 is dropped.
                if(currentRawX<0 ||currentRawX>mRootMeasuredWidth || currentRawY>(mRootMeasuredHeight+mRootTopY)){
                    break;
                }
                float offsetX = currentRawX - mLastRawX;
                float offsetY = currentRawY - mLastRawY;
                if(!isDrug){
                    // A step of (3, 4) px gives 5, which is at least 2, and starts a drag; (1, 1)
                    // gives about 1.41 and does not. The view still follows the finger either way.
                    double l = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    if(l<2){
                        isDrug=false;
                    }else{
                        isDrug=true;
                    }
                }
                float totalOffSetX = getX() + offsetX;
                float totalOffSetY = getY() + offsetY;
                // Positions are clamped to the range 0 to parent size minus view size: with parent
                // width 1080 and view width 200, getX() 850 plus offset 50 gives 900, which
                // becomes 880.
                float maxOffSetX = mRootMeasuredWidth - getWidth();
                float maxOffSetY = mRootMeasuredHeight - getHeight();
                if (totalOffSetX < 0) {
                    // 超出左边界
                    nextX = 0;
                } else if (totalOffSetX > maxOffSetX) {
                    // 超出右边界
                    nextX = maxOffSetX;
                } else {
                    nextX = totalOffSetX;
                }
                if (totalOffSetY < 0) {
                    // 超出上边界
                    nextY = 0;
                } else if (totalOffSetY > maxOffSetY) {
                    // 超出下边界
                    nextY = maxOffSetY;
                } else {
                    nextY = totalOffSetY;
                }
                setX(nextX);
                setY(nextY);
                mLastRawX = currentRawX;
                mLastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_UP:
                if(isDrug){
                    // The snap side is chosen by comparing the last accepted raw x with half the
                    // parent width (integer division, e.g. 540 for 1080); only x is animated, and
                    // y stays where the drag left it.
                    if (mLastRawX <= mRootMeasuredWidth/2) {
                        animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0).start();
                    } else {
                        animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(mRootMeasuredWidth - getWidth()).start();
                    }
                }
                isDrug=false;
                break;
        }
        // During a drag the event is consumed here; otherwise LinearLayout's handling runs, so a
        // touch that never made a 2 px step can still act as a click.
        return !isDrug ? super.onTouchEvent(event) :isDrug;

    }
    /**
     * All three stay zero until the first ACTION_DOWN that finds a parent.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;
}
