/*
 * Popup window that keeps a single listener for four menu actions: report, appraise, delete and
 * good.
 */
package com.talvozo.shanyueshenghuo.ui.master.customviews;

import android.graphics.Rect;
import android.widget.PopupWindow;

public class MorePopupWindow extends PopupWindow {
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private OnMorePoppuClickListener clickListener;

    public  void setOnMorePoppuClickListener( OnMorePoppuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implementers get one callback per menu action; setting a new listener replaces any earlier
     * one.
     */
    public interface OnMorePoppuClickListener {
        void onClickReport();

        void onClickAppraise();

        void onClickDelete();

        void onClickGood();
    }

}
