/*
 * Shows an empty-list placeholder by inflating an image and a prompt text into this LinearLayout,
 * with an optional prompt read from XML attributes. The two attribute-taking constructors read
 * that text before initView, so the text view is filled during inflation. show, hide and setPrompt
 * later change visibility or text.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;

/**
 * 列表空视图
 */

public class ListEmptyView extends LinearLayout {

    private Context mContext;
    private View view;
    private ImageView promptIv;
    private TextView contentTv;
    private String contentStr;// 提示文字

    public ListEmptyView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Reads index 0 of the TimerView styleable as the prompt; a missing attribute gives null
        // and leaves the text view at its layout's default visibility.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        contentStr = a.getString(0);
        a.recycle();
        initView();
    }

    public ListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        contentStr = a.getString(0);
        a.recycle();
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With this as root, the layout is attached and inflate returns this view itself, so show
        // and hide toggle the whole ListEmptyView.
        view = LayoutInflater.from(mContext).inflate(R.layout.base_empty, this);
        promptIv = view.findViewById(R.id.prompt_iv);
        contentTv = view.findViewById(R.id.content_tv);
        if (contentStr != null && !"".equals(contentStr)) {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(contentStr);
        }
    }

    public void show() {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void setPrompt(String prompt) {
        // Makes the prompt visible even when no XML text was given.
        if (contentTv.getVisibility() == GONE) {
            contentTv.setVisibility(VISIBLE);
        }
        contentTv.setText(prompt);
    }
}
