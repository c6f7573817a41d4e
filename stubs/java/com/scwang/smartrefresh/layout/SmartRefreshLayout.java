// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// ViewGroup around one content view. Pulling the content down past the header's height refreshes
// (OnRefreshListener), pulling it up past the footer's height, or scrolling a RecyclerView content
// to its end, loads more (OnLoadMoreListener); finishRefresh / finishLoadMore close the header or
// footer again. Header and footer come from the static default creators (ClassicsHeader /
// ClassicsFooter when none is set).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Moves the content, header and footer together by one vertical offset, which both
 * dispatchTouchEvent and the animators drive, and steps a RefreshState machine whose Refreshing
 * and Loading states end in the listener callbacks. Unlike the library, this stub takes its header
 * and footer only from the default creators or the Classics classes. A header or footer placed in
 * the layout XML is not used as one; findContent may take such a child as the content instead.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /** Header used by every SmartRefreshLayout created afterwards. */
    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** Footer used by every SmartRefreshLayout created afterwards. */
    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 300;
    /** Without a listener a started refresh or load ends on its own after this time (ms). */
    private static final int NO_LISTENER_FINISH_DELAY = 2000;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private int mSpinner;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mDragDown;
    private boolean mPastSlop;
    private boolean mHorizontalGesture;
    private boolean mIsBeingDragged;

    private RecyclerView mScrollTarget;
    private final RecyclerView.OnScrollListener mAutoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go only to ViewGroup in this stub, so layout attributes of the library such as
     * srlEnableRefresh or srlEnableLoadMore are ignored, unlike the library, which applies them;
     * here the flags can only be set through the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = (int) (60 * density + 0.5f);
    }

    // ------------------------------------------------------------------ parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void ensureParts() {
        findContent();
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
            if (mNoMoreData) {
                mFooter.setNoMoreData(true);
            }
        }
        if (mContent != null && mScrollTarget == null) {
            mScrollTarget = findRecyclerView(mContent);
            if (mScrollTarget != null) {
                mScrollTarget.addOnScrollListener(mAutoLoadListener);
            }
        }
    }

    /**
     * The content is the first child that is neither the created header nor the created footer. A
     * header or footer view written as a child in XML counts as a plain child here, unlike the
     * library, which recognizes such children as its header or footer.
     */
    private void findContent() {
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                mContent = child;
                return;
            }
        }
    }

    private boolean isHeaderOrFooter(View view) {
        return (mHeader != null && view == mHeader.getView()) || (mFooter != null && view == mFooter.getView());
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeaderOrFooter(child) || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        if (mHeader != null) {
            mHeader.getView().measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mFooter != null) {
            mFooter.getView().measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeaderOrFooter(child) || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.getView().layout(left, top - mHeaderHeight, left + innerWidth, top);
        }
        if (mFooter != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            mFooter.getView().layout(left, bottom, left + innerWidth, bottom + mFooterHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ gestures

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mPastSlop = false;
                mHorizontalGesture = false;
                mIsBeingDragged = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    onDragMove(ev, y);
                    mLastY = y;
                    return true;
                }
                if (!mPastSlop) {
                    float dx = x - mDownX;
                    float dy = y - mDownY;
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        mPastSlop = true;
                        mHorizontalGesture = Math.abs(dx) > Math.abs(dy);
                    }
                }
                if (mPastSlop && !mHorizontalGesture && mAnimator == null) {
                    float direction = y != mLastY ? y - mLastY : y - mDownY;
                    if (direction > 0 && canStartPullDown(x, y)) {
                        startDrag(ev, y, true);
                    } else if (direction < 0 && canStartPullUp(x, y)) {
                        startDrag(ev, y, false);
                    }
                    if (mIsBeingDragged) {
                        mLastY = y;
                        return true;
                    }
                }
                mLastY = y;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onDragRelease();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                if (mIsBeingDragged) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
        }
    }

    private boolean canStartPullDown(float x, float y) {
        return mEnableRefresh && mState == RefreshState.None && !contentCanScroll(x, y, -1);
    }

    private boolean canStartPullUp(float x, float y) {
        return mEnableLoadMore && mState == RefreshState.None && !contentCanScroll(x, y, 1);
    }

    private boolean contentCanScroll(float x, float y, int direction) {
        return canScroll(mContent, x - mContent.getLeft() - mContent.getTranslationX(),
                y - mContent.getTop() - mContent.getTranslationY(), direction);
    }

    /** Whether the view, or one of its descendants under the point (view coordinates), can scroll. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startDrag(MotionEvent ev, float y, boolean down) {
        mIsBeingDragged = true;
        mDragDown = down;
        mDragStartY = y;
        mDragStartSpinner = mSpinner;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onDragMove(MotionEvent ev, float y) {
        int spinner = (int) (mDragStartSpinner + (y - mDragStartY) * DRAG_RATE);
        boolean backToRest = mDragDown ? spinner <= 0 : spinner >= 0;
        if (backToRest) {
            // The content is back in place: hand the rest of the gesture to the content.
            moveSpinner(0);
            setState(RefreshState.None);
            mIsBeingDragged = false;
            mPastSlop = false;
            mDownX = ev.getX();
            mDownY = y;
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
            return;
        }
        if (mDragDown) {
            spinner = Math.min(spinner, (int) (mHeaderHeight * MAX_RATE));
            moveSpinner(spinner);
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            spinner = Math.max(spinner, (int) (-mFooterHeight * MAX_RATE));
            moveSpinner(spinner);
            if (!mNoMoreData) {
                setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onDragRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ------------------------------------------------------------------ states

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(spinner);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(spinner);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            ValueAnimator running = mAnimator;
            mAnimator = null;
            running.cancel();
        }
        if (mSpinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishRefresh();
                        }
                    }, NO_LISTENER_FINISH_DELAY);
                }
            }
        });
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishLoadMore();
                        }
                    }, NO_LISTENER_FINISH_DELAY);
                }
            }
        });
    }

    private void autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mState != RefreshState.None || mIsBeingDragged) {
            return;
        }
        startLoading();
    }

    private void finishLoad(boolean noMoreData) {
        if (noMoreData) {
            setNoMoreData(true);
        }
        if (mState != RefreshState.Loading) {
            return;
        }
        setState(RefreshState.LoadFinish);
        int delay = mFooter != null ? mFooter.onFinish(this, true) : 0;
        if (noMoreData) {
            delay = Math.max(delay, ANIMATION_DURATION);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.LoadFinish) {
                    return;
                }
                int spinner = mSpinner;
                if (spinner < 0 && mScrollTarget != null && mScrollTarget.canScrollVertically(1)) {
                    // New rows arrived: scroll them into the place of the footer.
                    moveSpinner(0);
                    mScrollTarget.scrollBy(0, -spinner);
                    setState(RefreshState.None);
                } else {
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }
        }, delay);
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener also turns load-more on, unless setEnableLoadMore decided it before. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader != null ? mHeader.onFinish(this, true) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.RefreshFinish) {
                    return;
                }
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, delay);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        finishLoad(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoad(true);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.PullDownToRefresh) {
                    startRefreshing();
                }
            }
        };
        if (isAttachedToWindow()) {
            start.run();
        } else {
            post(start);
        }
        return true;
    }
}
