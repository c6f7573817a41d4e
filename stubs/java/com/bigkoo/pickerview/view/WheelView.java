// Stand-in for PickerView's wheel (com.contrarywind WheelView, used by com.bigkoo.pickerview): a
// vertical wheel of text items drawn in code; drag or fling to turn it, tap a row to turn to it;
// it settles on one item between two divider lines and reports the new item once it settles.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

class WheelView extends View {

    interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.2f;
    private static final int SNAP_DURATION = 250;

    private List<String> items = new ArrayList<>();
    private String label;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;

    /** Offset of the wheel in px: item i is centred when scrollOffset == i * itemHeight. */
    private float scrollOffset;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean settling;
    private int selected;
    private OnItemSelectedListener listener;

    WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLabel.setTextAlign(Paint.Align.LEFT);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(18);
        setTextColorCenter(0xFF2a2a2a);
        setTextColorOut(0xFFa8a8a8);
        setDividerColor(0xFFd5d5d5);
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        paintLabel.setTextSize(px);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        if (textHeight <= 0) {
            textHeight = px * 1.2f;
        }
        int index = getCurrentItem();
        itemHeight = Math.max(1, (int) (textHeight * LINE_SPACING));
        scrollOffset = index * itemHeight;
        requestLayout();
        invalidate();
    }

    void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        paintLabel.setColor(color);
        invalidate();
    }

    void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** New items; the current position is kept where it still exists. */
    void setItems(List<String> items) {
        int index = getCurrentItem();
        this.items = items == null ? new ArrayList<String>() : items;
        scroller.forceFinished(true);
        settling = false;
        setCurrentItem(index);
    }

    void setCurrentItem(int index) {
        index = clampIndex(index);
        scroller.forceFinished(true);
        settling = false;
        scrollOffset = index * itemHeight;
        selected = index;
        invalidate();
    }

    int getCurrentItem() {
        if (items == null || items.isEmpty() || itemHeight <= 0) {
            return 0;
        }
        return clampIndex(Math.round(scrollOffset / itemHeight));
    }

    private int clampIndex(int index) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private float maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paintCenter.measureText(item));
        }
        if (label != null) {
            textWidth += 2 * paintLabel.measureText(label);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        int width = resolveSize((int) textWidth + padding + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Items are drawn flat here. The library's wheel draws them bent round a cylinder, so they
     * shrink toward the top and bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = itemHeight / 2f;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor(scrollOffset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        for (int i = Math.max(0, first); i <= last && i < items.size(); i++) {
            float y = centerY + i * itemHeight - scrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            String text = items.get(i);
            boolean isCenter = Math.abs(y - centerY) < half;
            canvas.drawText(text, centerX, y + baselineShift, isCenter ? paintCenter : paintOuter);
            if (isCenter && label != null && label.length() > 0) {
                float labelX = centerX + paintCenter.measureText(text) / 2f + paintLabel.getTextSize() / 4f;
                canvas.drawText(label, labelX, y + baselineShift, paintLabel);
            }
        }
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintDivider);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The wheel stops at its first and last items. The library's wheel wraps from
                    // last to first when setCyclic(true) is set.
                    scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset + (lastY - y)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, (int) scrollOffset, 0, (int) -velocity, 0, 0, 0, (int) maxOffset());
                        settling = true;
                        runScroll();
                    } else {
                        smoothScrollTo(getCurrentItem());
                    }
                } else {
                    int rows = Math.round((y - getHeight() / 2f) / itemHeight);
                    smoothScrollTo(getCurrentItem() + rows);
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(getCurrentItem());
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void smoothScrollTo(int index) {
        index = clampIndex(index);
        int target = index * itemHeight;
        int dy = target - (int) scrollOffset;
        if (dy == 0) {
            scrollOffset = target;
            settling = false;
            invalidate();
            notifySelected();
            return;
        }
        scroller.startScroll(0, (int) scrollOffset, 0, dy, SNAP_DURATION);
        settling = true;
        runScroll();
    }

    /** Moves the wheel along the running fling or snap, one frame at a time. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else if (settling) {
                settling = false;
                int index = getCurrentItem();
                if (Math.abs(scrollOffset - index * itemHeight) >= 1) {
                    smoothScrollTo(index);
                } else {
                    scrollOffset = index * itemHeight;
                    invalidate();
                    notifySelected();
                }
            }
        }
    };

    private void runScroll() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void notifySelected() {
        int index = getCurrentItem();
        if (index != selected) {
            selected = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
