/*
 * Lays out up to nine square image cells supplied by a NineGridAdapter. setAdapter reconciles the
 * children with the adapter's count, passing the existing child at each index as convertView, and
 * sets the column count. onMeasure derives one cell size from the width and sizes the view to the
 * needed rows. onLayout then places each child by row and column with that size and spacing.
 */
package com.talvozo.shanyueshenghuo.ui.master.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的九宫格图片：最多9张，每行3张（4张时每行2张），格子为正方形，间距4dp。
 * 图片view由NineGridAdapter提供，换新adapter时复用已有的格子view。
 */
public class DynamicNineView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int spacing;
    private NineGridAdapter<?> adapter;
    private OnImageClickListener onImageClickListener;
    private int columns = 3;
    private int cellSize;

    public DynamicNineView(Context context) {
        this(context, null);
    }

    public DynamicNineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicNineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp in pixels, rounded down after adding 0.5; e.g. density 3 gives 12.5, stored as 12.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineGridAdapter<?> adapter) {
        this.adapter = adapter;
        // More than nine items are cut to nine; a null adapter gives 0 and removes every child.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_COUNT);
        //多出的格子去掉，其余的交给adapter复用
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old);
            // A new view replaces the old one at index i and is detached from any other parent
            // first, because addView throws for a view that already has one.
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                addView(child, i, generateDefaultLayoutParams());
            }
            final int position = i;
            // Set on every pass, so a reused view reports its current index; the listener field is
            // read at click time, so it can be set after setAdapter.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position, v);
                    }
                }
            });
        }
        // Four images form a 2x2 grid, any other count fills rows of three, e.g. five gives rows
        // of three and two.
        columns = count == 4 ? 2 : 3;
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * 各格子中的图片view，顺序与图片一致
     */
    public List<ImageView> getImageViews() {
        List<ImageView> list = new ArrayList<>();
        // Only children that are themselves ImageView are kept, so list indexes match grid
        // positions only when every cell is an ImageView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                list.add((ImageView) child);
            }
        }
        return list;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unbounded width falls back to the screen width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        //三列时的格子大小，两列（4张）时沿用它，使图片大小一致
        cellSize = Math.max(0, (contentWidth - spacing * 2) / 3);
        // Rounds up: four items in two columns give 2 rows, seven in three give 3; two rows of 92
        // with spacing 12 give height 196 plus padding.
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on cellSize and columns from the last measure and setAdapter; children beyond the
        // grid are never present since setAdapter caps at nine.
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cellSize + spacing);
            int top = getPaddingTop() + row * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    /**
     * 提供九宫格的数据和图片view；getView的convertView为该位置已有的view，可复用
     */
    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int position);

        View getView(int position, View convertView);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }
}
