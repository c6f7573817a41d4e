/*
 * Shows a centered confirmation dialog before a task is published, whose confirm button reads as a
 * payment of the given amount. Callers set the amount and the optional message through the two
 * setters before the dialog is first shown, because onCreate reads those fields once to fill the
 * views. Confirming calls the listener and then dismisses, while cancel only dismisses.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

/**
 * 发布任务确认弹窗
 */

public class CreateTaskPromptDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private TextView contentTv;
    private TextView sureTv;
    private TextView cancelTv;

    private String moneyStr;

    private String contentStr;

    private OnPromptSureListener mListener;

    public CreateTaskPromptDialog(Context context, OnPromptSureListener listener) {
        super(context, R.style.base_dialog_style);

        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Stores the amount with the currency unit appended, so "25" becomes "25元". A null or empty
     * amount gives an empty suffix, and the button then shows only the payment label.
     */
    public void setMoneyStr(String money){
        if (money != null && money.length() > 0){
            moneyStr = money + "元";
        } else {
            moneyStr = "";
        }
    }

    public void setContentStr(String str){
        this.contentStr = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);//居中显示dialog
        WindowManager.LayoutParams lp = window.getAttributes();

        // Width is 70% of the display width, so 1080 px gives 756 px; the height stays as the
        // dialog style defines it.
        lp.width = (int)(ScreenUtils.getDisplayWidth() * 7 / 10d); //设置宽度
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);//表示点击对话框外面是否取消对话框
        this.setContentView(R.layout.dialog_create_task_prompt);
        contentTv = findViewById(R.id.content_tv);
        sureTv = findViewById(R.id.sure_tv);
        cancelTv = findViewById(R.id.cancel_tv);

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // An empty or unset message leaves whatever text the layout already defines.
        if (contentStr != null && contentStr.length() > 0){
            contentTv.setText(contentStr);
        }

        sureTv.setText("支付" + moneyStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.sure_tv:
                if(mListener != null){
                    mListener.OnPromptSureClick();
                }

                dismiss();
                break;
        }
    }

    public interface OnPromptSureListener{

        void OnPromptSureClick();
    }
}
