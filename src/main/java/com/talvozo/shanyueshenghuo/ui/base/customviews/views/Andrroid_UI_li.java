/*
 * Shows a vertical column of text rows, each prefixed with a bullet, one TextView per string.
 * setData_list only stores the list. Rows appear or change only when init runs, which clears every
 * existing row and rebuilds them from the stored list.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表说明块：每条文字一行，行首带圆点；先 setData_list 再 init
 */
public class Andrroid_UI_li extends LinearLayout {

    private List<String> data_list = new ArrayList<>();

    public Andrroid_UI_li(Context context) {
        this(context, null);
    }

    public Andrroid_UI_li(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData_list(List<String> data_list) {
        // A null list is replaced with an empty one, so init never iterates null. A non-null list
        // is kept by reference, so later changes to it show up at the next init.
        this.data_list = data_list == null ? new ArrayList<String>() : data_list;
    }

    /**
     * 按 data_list 重建各行
     */
    public void init() {
        removeAllViews();
        for (String item : data_list) {
            TextView textView = new TextView(getContext());
            textView.setText("•" + item);
            textView.setTextSize(13);
            textView.setTextColor(0xFF666666);
            // Line spacing and vertical padding are dp-converted, while the text size of 13 is in
            // sp.
            textView.setLineSpacing(MacUtils.dpto(3), 1f);
            textView.setPadding(0, MacUtils.dpto(4), 0, MacUtils.dpto(4));
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
