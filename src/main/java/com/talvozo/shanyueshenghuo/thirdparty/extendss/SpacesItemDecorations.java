package com.talvozo.shanyueshenghuo.thirdparty.extendss;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目间距：第一个以后的每个条目在前面留 space(px)，横向列表在左、纵向列表在上
 */
public class SpacesItemDecorations extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecorations(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and negative (no adapter position) get no space, so only gaps between items
        // are added.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Without a layout manager the vertical branch applies.
        if (manager != null && manager.canScrollHorizontally()) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
