/*
 * Loading dialog whose content is the dialog_loadings layout: a frame-animated image plus an
 * optional message. Builder collects the options. create inflates the layout, starts the
 * animation, applies the options and returns the dialog without showing it, so the caller still
 * has to call show.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvozo.shanyueshenghuo.R;

public class LoadingDailogs extends Dialog {
    private Context mContext;
    public LoadingDailogs(@NonNull Context context) {
        super(context);
    }

    public LoadingDailogs(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private String message;
        /**
         * Defaults: message visible, and neither the back key nor outside taps dismiss.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDailogs create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loadings, null);
            LoadingDailogs loadingDialog = new LoadingDailogs(context, R.style.dialogTransparent);
            TextView msgText = (TextView) view.findViewById(R.id.tipTextView);
            ImageView image = (ImageView) view.findViewById(R.id.image_loading);
            // The cast requires loading1 to be an AnimationDrawable; any other drawable type
            // throws ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading1);
            image.setBackgroundDrawable(animationDrawable);
            // Started before the dialog is shown; the isRunning check skips start when the
            // animation is already running.
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            // If the message is shown but never set, message is null and the text view displays
            // empty text.
            if (isShowMessage) {
                msgText.setText(message);
            } else {
                msgText.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(view);
            // setCancelable governs the back key, and setCanceledOnTouchOutside governs taps
            // outside the window.
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            Window dialogWindow = loadingDialog.getWindow();

            return loadingDialog;
        }
    }
}
