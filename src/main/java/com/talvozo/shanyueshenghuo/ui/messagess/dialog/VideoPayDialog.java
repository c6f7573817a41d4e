/*
 * Shows a full-width, centred video payment prompt with cancel and pay buttons. It can be closed
 * only through these buttons. The layout and listeners are set up in onCreate, so the views exist
 * only once the dialog has been shown. Either button calls the matching callback method, if a
 * callback was given, and then dismisses the dialog.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;

public class VideoPayDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView contentTv;
    private TextView cancelTv;
    private TextView payTv;

    private onVideoPayDialogBackCall mBackCall;

    /**
     * This constructor and the protected one leave mBackCall null, so the buttons only dismiss.
     */
    public VideoPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public VideoPayDialog(Context context, onVideoPayDialogBackCall backCall) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mBackCall = backCall;
    }

    protected VideoPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams moeLp = window.getAttributes();
        moeLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(moeLp);
        // Touching outside is turned off, and the key listener consumes back, so the user has to
        // choose a button.
        this.setCanceledOnTouchOutside(false);
        // keylistener is an instance field set before the constructor body runs, so it is already
        // non-null here.
        this.setOnKeyListener(keylistener);
        this.setContentView(R.layout.dialog_video_pay);

        contentTv = (TextView) findViewById(R.id.content_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        payTv = (TextView) findViewById(R.id.pay_tv);

        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);



    }

    DialogInterface.OnKeyListener keylistener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only the first back press is consumed. Repeated back events, and all other keys,
            // return false and go on to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                if (mBackCall != null) {
                    mBackCall.onCancelClick();
                }
                break;
            case R.id.pay_tv:
                if (mBackCall != null) {
                    mBackCall.onPayClick();
                }
                break;
        }
        // Runs after the callback for either button, so the callback sees the dialog still
        // showing.
        dismiss();
    }

    public interface onVideoPayDialogBackCall {
        void onCancelClick();

        void onPayClick();
    }
}
