/*
 * Builds a centred, rounded white dialog whose whole view tree is made in code. onCreate stacks a
 * title, an explanation line, a header row, three rate rows and a button. row lays out three
 * equal-width cells, text makes each styled TextView, and dp turns dip values into pixels with the
 * screen density. isAgent picks only the title, and the rates come from the FeeRateData given to
 * the constructor. The button dismisses the dialog, and touches outside it do not.
 */
package com.talvozo.shanyueshenghuo.ui.user.cusviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.ui.user.datas.FeeRateData;

/**
 * name:代理成功弹窗
 * Shows the agent the share rates of the three order kinds (约单, 金币, 会员) for masters ("master")
 * and agents ("personal"), read from FeeRateData. The views are built in code; "我知道了" closes it.
 */
public class AgentSuccessDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onCreate, row, text and dp can build views and read display metrics.
     */
    private Context mContext;
    private FeeRateData mFeeRate;
    /**
     * Only chooses the title: true gives 恭喜您成为代理, false gives 代理分成说明.
     */
    private boolean isAgent;

    /**
     * feeRate may be null; every rate then shows "/", as FeeRateData does for a missing rate.
     */
    public AgentSuccessDialog(Context context, FeeRateData feeRate, boolean isAgent) {
        super(context);
        this.mContext = context;
        this.mFeeRate = feeRate;
        this.isAgent = isAgent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature requested after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        // The rounded corners show only because the window background is made transparent further
        // down.
        root.setBackground(bg);

        TextView titleTv = text(isAgent ? "恭喜您成为代理" : "代理分成说明", 18, 0xFF1A1A1A);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentTv = text("您邀请的用户产生以下消费时，可获得对应比例的分成：", 14, 0xFF666666);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dp(12);
        contentLp.bottomMargin = dp(8);
        root.addView(contentTv, contentLp);

        // The header row is grey. In each rate row after it, a null mFeeRate puts "/" in both
        // cells, so the table is still filled.
        root.addView(row("类型", "达人", "代理", true));
        root.addView(row("约单", mFeeRate == null ? "/" : mFeeRate.getAppintmentMasterFee(),
                mFeeRate == null ? "/" : mFeeRate.getAppintmentAgentFee(), false));
        root.addView(row("金币", mFeeRate == null ? "/" : mFeeRate.getCoinMasterFee(),
                mFeeRate == null ? "/" : mFeeRate.getCoinAgentFee(), false));
        root.addView(row("会员", mFeeRate == null ? "/" : mFeeRate.getMemberMasterFee(),
                mFeeRate == null ? "/" : mFeeRate.getMemberAgentFee(), false));

        TextView sureTv = text("我知道了", 16, Color.WHITE);
        sureTv.setGravity(Gravity.CENTER);
        GradientDrawable sureBg = new GradientDrawable();
        sureBg.setColor(0xFF8C54F5);
        sureBg.setCornerRadius(dp(20));
        sureTv.setBackground(sureBg);
        sureTv.setOnClickListener(this);
        LinearLayout.LayoutParams sureLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        sureLp.topMargin = dp(16);
        root.addView(sureTv, sureLp);

        setContentView(root);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets the rounded root drawable show instead of the
            // default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is the screen width less 60dp. For example, 1080px at density 3 gives 1080
            // - 180 = 900px, which leaves 30dp on each side.
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels - dp(60);
            dialogWindow.setAttributes(lp);
        }
        // The dialog then closes only through the button or the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Each cell gets width 0 and weight 1, so the three columns split the row evenly and line up
     * across rows.
     */
    private LinearLayout row(String type, String master, String agent, boolean head) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(6), 0, dp(6));
        int color = head ? 0xFF999999 : 0xFF1A1A1A;
        String[] cells = {type, master, agent};
        for (String cell : cells) {
            TextView tv = text(cell, 14, color);
            tv.setGravity(Gravity.CENTER);
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /**
     * setTextSize reads sp as scaled pixels.
     */
    private TextView text(String str, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(str);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * Adds 0.5 before truncating so the value rounds to the nearest pixel. For example, 6dp at
     * density 2.75 gives 16.5 + 0.5 = 17.
     */
    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
