/*
 * Asks the user to confirm a call. onCreate shows the dialog_phone_prompt layout centered at full
 * width, recolors three fixed character ranges of the prompt text and hooks both buttons to
 * onClick. The pay button dismisses first and then reports through onClickPay, while cancel only
 * dismisses. The callback comes in through the two-argument constructor.
 */
package com.talvozo.shanyueshenghuo.ui.master.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.talvozo.shanyueshenghuo.R;

/**
 * name:拨打电话确认弹窗
 * Desc: com.talvozo.shanyueshenghuo.ui.master.dialog
 */

public class PhonePromptDialog extends Dialog implements View.OnClickListener {
    /**
     * Confirmation dialog for placing a call; onClickPay is invoked when pay_tv is tapped.
     */
    private Context mContext;

    private TextView promptTv ;
    private TextView cancelTv, payTv;


    /**
     * May be null, as when the dialog is built with a theme id; onClick checks for null before
     * calling it.
     */
    private onPhonePromptDialogBackCall mBackCall;

    public interface onPhonePromptDialogBackCall {
        void onClickPay();
    }

    public PhonePromptDialog(@NonNull Context context, onPhonePromptDialogBackCall backCall) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mBackCall = backCall;
    }


    /**
     * Leaves mBackCall unset, so the pay button only closes the dialog.
     */
    public PhonePromptDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected PhonePromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Tapping outside cancels the dialog without reaching onClick, so the callback does not
        // fire.
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_phone_prompt);
        promptTv = findViewById(R.id.prompt_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        payTv = findViewById(R.id.pay_tv);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);

        // The prompt is read back from the layout's text and rebuilt as a span, so the fixed
        // offsets below index that text. It must be at least 15 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableStringBuilder span = new SpannableStringBuilder(promptTv.getText().toString());
        // Ranges are end-exclusive: characters 0 to 8, 10 to 12 and 14 get a color, while
        // characters 9 and 13 keep the view's own text color.
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_title_color)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_price_color)), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.task_title_color)), 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptTv.setText(span);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog; pay_tv closes it and notifies the callback.
        switch (v.getId()) {
            case R.id.cancel_tv:
                this.dismiss();
                break;
            case R.id.pay_tv:
                this.dismiss();
                if (mBackCall != null) {
                    mBackCall.onClickPay();
                }
                break;
        }
    }
}
