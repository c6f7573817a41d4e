package com.talvozo.shanyueshenghuo.thirdparty.extendss;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 关闭预测动画的 GridLayoutManager，避免数据整体替换后 notify 引起的 "Inconsistency detected" 崩溃
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive animations off, RecyclerView skips the pre-layout pass that maps old
        // positions to new ones.
        return false;
    }
}
