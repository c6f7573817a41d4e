/*
 * Shows a centered, full-width prompt with cancel and pay buttons, and can replace the layout's
 * content text with a string from the caller. The two callback constructors take the listener.
 * onCreate inflates the layout and wires both buttons to onClick, which closes the dialog after a
 * pay tap has called onPayClick.
 */
package com.talvozo.shanyueshenghuo.ui.master.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
 * name:余额不足的礼物弹窗
 * Desc: com.talvozo.shanyueshenghuo.ui.master.dialog
 */

public class GiftNobalanceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView contentTv;
    private TextView cancelTv, payTv;
    private String  contentStr ;


    /**
     * Receives the pay tap. It is null when built with the theme-only constructor, and then pay
     * just closes the dialog.
     */
    private onGiftNobalanceDialogBackCall mBackCall ;

    public interface onGiftNobalanceDialogBackCall{
        void onPayClick() ;
    }

    public GiftNobalanceDialog(@NonNull Context context,onGiftNobalanceDialogBackCall backCall) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mBackCall = backCall ;
    }

    /**
     * content replaces the layout's default text only if it is non-null and non-empty when
     * onCreate runs.
     */
    public GiftNobalanceDialog(@NonNull Context context, String content, onGiftNobalanceDialogBackCall backCall) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        contentStr = content ;
        mBackCall = backCall ;
    }


    public GiftNobalanceDialog(@NonNull Context context,  @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected GiftNobalanceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Width is changed on the window's current attributes after the theme has applied, so the
        // dialog spans the screen and the theme's other window settings stay as they were.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_gift_nobalance);
        contentTv = findViewById(R.id.content_tv);
        cancelTv =  findViewById(R.id.cancel_tv);
        payTv =  findViewById(R.id.pay_tv);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        if(contentStr != null && contentStr.length() > 0){
            contentTv.setText(contentStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog. Only pay_tv also fires the callback, and it does so
        // before dismiss.
        switch (v.getId()) {
            case R.id.pay_tv:
                if(mBackCall != null){
                    mBackCall.onPayClick();
                }
                break;
        }
        this.dismiss();
    }
}
