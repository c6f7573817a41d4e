/*
 * Builder collects a layout resource, a size, an animation style and a callback. create inflates
 * the layout, resolves WRAP_CONTENT sizes, builds the window and hands the inflated view to the
 * callback. The caller still shows the window.
 */
package com.talvozo.shanyueshenghuo.ui.master.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹出窗：由Builder指定布局、宽高、动画和子view的设置回调。
 * 宽或高为WRAP_CONTENT时，create()先测量布局，getWidth()/getHeight()返回测得的像素值，便于计算弹出位置。
 */
public class CommonPopupwindow extends PopupWindow {

    private CommonPopupwindow(View contentView, int width, int height) {
        // Focusable with a transparent background and outside touch enabled, so a tap outside the
        // popup or the back key dismisses it.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * 创建时回调一次，用来找到布局里的子view并设置点击
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means keep the window's default animation; create sets a style only for any other
         * value.
         */
        private int animationStyle = -1;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupwindow create() {
            // Inflated without a parent, so the layout root's own layout_ size attributes are not
            // applied; the window size comes from width and height.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            int w = width;
            int h = height;
            if (w == ViewGroup.LayoutParams.WRAP_CONTENT || h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Both dimensions are measured unconstrained, but only the WRAP_CONTENT one takes
                // the measured value; e.g. MATCH_PARENT by WRAP_CONTENT keeps width -1 and takes
                // the measured height.
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
                if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    w = view.getMeasuredWidth();
                }
                if (h == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    h = view.getMeasuredHeight();
                }
            }
            CommonPopupwindow popupwindow = new CommonPopupwindow(view, w, h);
            if (animationStyle != -1) {
                popupwindow.setAnimationStyle(animationStyle);
            }
            if (listener != null) {
                // Runs after the window is built and before it is shown, with the same view the
                // window displays.
                listener.getChildView(view, layoutResId);
            }
            return popupwindow;
        }
    }
}
