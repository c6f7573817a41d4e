/*
 * Builds a white, rounded reminder card entirely in code, with a title, a message, a gradient
 * "去签到" button and a "稍后再说" link, both of which dismiss the dialog. The button also opens the
 * reward centre with the user's stored avatar and nickname. Each call to show() stores today's
 * date, formatted as yyyy-MM-dd, through UserInfoHelper, so code that reads that value back can
 * tell whether the reminder already appeared today.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvozo.shanyueshenghuo.ui.user.activity.Reward_centerActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.Date;

/**
 * 签到提醒：每天最多提醒一次（显示时记下当天日期），"去签到"打开奖励中心
 */
public class Sign_Dialog extends Dialog {

    public Sign_Dialog(@NonNull final Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Paddings and corner radii go through MacUtils.dpto, so the card keeps the same physical
        // size on screens of different density.
        root.setPadding(MacUtils.dpto(20), MacUtils.dpto(24), MacUtils.dpto(20), MacUtils.dpto(20));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(MacUtils.dpto(10));
        root.setBackground(background);

        TextView titleTv = new TextView(context);
        titleTv.setText("签到提醒");
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFF1A1A1A);
        root.addView(titleTv);

        TextView messageTv = new TextView(context);
        messageTv.setText("今天还没有签到哦，签到领金币");
        messageTv.setTextSize(14);
        messageTv.setTextColor(0xFF666666);
        messageTv.setPadding(0, MacUtils.dpto(12), 0, MacUtils.dpto(20));
        root.addView(messageTv);

        TextView signTv = new TextView(context);
        signTv.setText("去签到");
        signTv.setTextSize(15);
        signTv.setTextColor(Color.WHITE);
        signTv.setGravity(Gravity.CENTER);
        GradientDrawable signBackground = MacUtils.GradientColor(new int[]{0xFF8C54F5, 0xFFDF96EC}, 0);
        signBackground.setCornerRadius(MacUtils.dpto(20));
        signTv.setBackground(signBackground);
        // The button is stretched to the card width and fixed at 40dp high; the LayoutParams
        // passed here replace the default wrap-content ones.
        root.addView(signTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MacUtils.dpto(40)));

        TextView laterTv = new TextView(context);
        laterTv.setText("稍后再说");
        laterTv.setTextSize(14);
        laterTv.setTextColor(0xFF999999);
        laterTv.setGravity(Gravity.CENTER);
        root.addView(laterTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MacUtils.dpto(40)));

        signTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the activity means the dialog is not left showing
                // over the previous screen when the user comes back.
                dismiss();
                // The last argument is passed as an empty string.
                Reward_centerActivity.start(context, UserInfoHelper.getUserAvatar(context),
                        UserInfoHelper.getUserNickName(context), "");
            }
        });
        laterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added; moving these two lines in the other order breaks the dialog at
        // construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is fixed at 280dp wide and wraps its height, so the card width does not
        // depend on the text length.
        setContentView(root, new ViewGroup.LayoutParams(MacUtils.dpto(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background lets only the rounded GradientDrawable show, instead
            // of the default dialog frame with square corners behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // The date is written after super.show(), so it is recorded only when show() has been
        // reached, not when the dialog is merely constructed.
        UserInfoHelper.setUpdate_time_sign(getContext(), MacUtils.Date_String(new Date(), "yyyy-MM-dd"));
    }
}
