/*
 * Builds the update dialog in code: a title, a horizontal progress bar that starts hidden, a
 * "立即升级" button and a "暂不升级" link that dismisses. A tap on the button is handed to the listener
 * given through setOnClickListener, and the dialog does not dismiss itself. During a download the
 * caller calls setProgress repeatedly, which shows the bar and locks the button. closeProgress
 * puts the dialog back into its starting state.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 版本更新框："立即升级"(R.id.update_sumbit) 交给 OnClickListener，下载中显示进度
 */
public class UpdateDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView submitTv;
    /**
     * Can be null; while it is null, a tap on the submit button has no effect.
     */
    private OnClickListener onClickListener;

    /**
     * A separate interface from View.OnClickListener, even though it shares the name and
     * signature, so inside this class the simple name refers to this type.
     */
    public interface OnClickListener {
        void onClick(View view);
    }

    public UpdateDialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(MacUtils.dpto(20), MacUtils.dpto(24), MacUtils.dpto(20), MacUtils.dpto(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(MacUtils.dpto(10));
        root.setBackground(background);

        TextView titleTv = new TextView(context);
        titleTv.setText("发现新版本");
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFF1A1A1A);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Passing progressBarStyleHorizontal as the default style attribute gives a horizontal bar
        // instead of the default spinner. A max of 100 lets setProgress take a percentage
        // directly.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = MacUtils.dpto(16);
        root.addView(progressBar, progressParams);

        submitTv = new TextView(context);
        // The id lets a listener shared with other views recognise this button by view.getId().
        submitTv.setId(R.id.update_sumbit);
        submitTv.setText("立即升级");
        submitTv.setTextSize(15);
        submitTv.setTextColor(Color.WHITE);
        submitTv.setGravity(Gravity.CENTER);
        // The button background comes from MacUtils.gradientButton, with a 20dp value passed as
        // the second argument.
        GradientDrawable submitBackground = MacUtils.gradientButton(0xFF8C54F5, MacUtils.dpto(20));
        submitTv.setBackground(submitBackground);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MacUtils.dpto(40));
        submitParams.topMargin = MacUtils.dpto(20);
        root.addView(submitTv, submitParams);

        TextView laterTv = new TextView(context);
        laterTv.setText("暂不升级");
        laterTv.setTextSize(14);
        laterTv.setTextColor(0xFF999999);
        laterTv.setGravity(Gravity.CENTER);
        root.addView(laterTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MacUtils.dpto(40)));

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed through unchanged, so the listener receives submitTv
                // itself.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        laterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root, new ViewGroup.LayoutParams(MacUtils.dpto(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded white card visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * 下载进度 0~100；下载中不能再点"立即升级"
     */
    public void setProgress(int progress) {
        // Example: setProgress(45) shows the bar at 45 of 100 and sets the button text to "下载中
        // 45%". The value is neither clamped nor checked, so a value above 100 fills the bar while
        // the text shows the number as given.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        // Disabling the button stops the listener from firing again while a download is under way.
        submitTv.setEnabled(false);
        submitTv.setText("下载中 " + progress + "%");
    }

    public void closeProgress() {
        progressBar.setVisibility(View.GONE);
        // Resetting to 0 means the next download starts from an empty bar instead of the last
        // value.
        progressBar.setProgress(0);
        submitTv.setEnabled(true);
        submitTv.setText("立即升级");
    }
}
