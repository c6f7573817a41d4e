/*
 * Adapter for a list of plain strings. Each row shows its string in dialog_ios_tv, and a tap on
 * that text reaches the adapter's OnItemChildClickListener, not its OnItemClickListener.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;

import java.util.List;

/**
 * IOSdialog 的选项列表：每行一个文字选项，点选项走 OnItemChildClickListener
 */
public class iosDialogAdpter extends BaseQuickAdapter<String, BaseViewHolder> {

    public iosDialogAdpter(Context context, int layoutResId, List<String> data) {
        // The row layout is supplied by the caller and must contain dialog_ios_tv.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.dialog_ios_tv, item);
        // Registering the child view is what routes its taps to the child-click listener.
        helper.addOnClickListener(R.id.dialog_ios_tv);
    }
}
