package com.talvozo.shanyueshenghuo.thirdparty.extendss;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.utils.LogUtils;

/**
 * LinearLayoutManager：列表数据在布局中途被替换时吞掉 IndexOutOfBoundsException，下一次布局恢复正常
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A swallowed exception leaves this layout pass incomplete; children may be missing until
        // the next layout. The error is only logged.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("列表布局时数据已变化：" + e.getMessage());
        }
    }
}
