/*
 * Shows a gift picture above a gold count in a titleless dialog with a transparent background and
 * no dimming. setIMG hands the URL to Glide, which loads it into the image view asynchronously, so
 * the picture may appear after the dialog does. setCount prefixes the number with an x, so 3 shows
 * as x3. The dialog holds no timer or dismiss logic of its own.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 送礼动画框：居中显示礼物图（可为 gif）和数量，透明背景；由调用方在显示后定时关闭
 */
public class Gift_Dialog extends Dialog {

    private ImageView giftIv;
    private TextView countTv;

    public Gift_Dialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        giftIv = new ImageView(context);
        giftIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The gift image is fixed at 180dp square, and FIT_CENTER scales any picture to fit it
        // without cropping.
        root.addView(giftIv, new LinearLayout.LayoutParams(MacUtils.dpto(180), MacUtils.dpto(180)));
        countTv = new TextView(context);
        countTv.setTextSize(28);
        countTv.setTextColor(0xFFFFC100);
        countTv.setTypeface(Typeface.DEFAULT_BOLD);
        countTv.setGravity(Gravity.CENTER);
        root.addView(countTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The feature request has to precede setContentView, which follows on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 keeps the screen behind from darkening, so only the gift and count
            // float over it.
            getWindow().setDimAmount(0f);
        }
    }

    public void setIMG(String url) {
        Glide.with(getContext()).load(url).into(giftIv);
    }

    public void setCount(int count) {
        countTv.setText("x" + count);
    }
}
