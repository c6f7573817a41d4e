/*
 * Inflates the given layout as a full-width titleless dialog pinned to the bottom edge with a
 * transparent background, and attaches one shared click handler to the chosen views. The handler
 * dismisses the dialog and then passes the clicked view to the optional listener, which tells
 * items apart by id. The listener may be set after construction, because the handler reads the
 * field at click time.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * 底部分享框：内容为 layoutResId 的布局，点其中的条目先关闭再回调 OnClickListener（按 view 的 id 区分）。
 * listenedItems 给出要响应点击的 id；为空时响应布局里每个带 id 的最外层子控件。
 */
public class ShareDialog extends Dialog {

    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View v);
    }

    public ShareDialog(@NonNull Context context, int layoutResId, int[] listenedItems) {
        super(context);
        // Inflated with a null parent, so the root's own layout width and height attributes are
        // not applied. window.setLayout below decides the size.
        View content = LayoutInflater.from(context).inflate(layoutResId, null);
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
        if (listenedItems != null && listenedItems.length > 0) {
            for (int id : listenedItems) {
                // An id that is missing from the layout is skipped without error.
                View item = content.findViewById(id);
                if (item != null) {
                    item.setOnClickListener(itemClick);
                }
            }
        } else if (content instanceof ViewGroup) {
            listenChildren((ViewGroup) content, itemClick);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Gravity BOTTOM with MATCH_PARENT width makes the dialog a sheet across the bottom of
            // the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Descends only into containers without an id. A view with an id gets the handler and its
     * children are not visited, so a container with an id counts as one item even when its icon
     * and label have ids of their own.
     */
    private void listenChildren(ViewGroup group, View.OnClickListener itemClick) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(itemClick);
            } else if (child instanceof ViewGroup) {
                listenChildren((ViewGroup) child, itemClick);
            }
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }
}
