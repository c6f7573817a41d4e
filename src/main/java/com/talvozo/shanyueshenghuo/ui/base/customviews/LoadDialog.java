/*
 * Displays a loading dialog with a progress bar and a message that outside touches do not dismiss.
 * Its views are built in onCreate, which Dialog runs on the first show, so showDialog shows the
 * dialog first and sets the text second.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

/**
 * 描述：自定义加载弹窗
 */

public class LoadDialog extends Dialog {
    private Context mContext;
    private ProgressBar proBar;
    private TextView promptTv;

    public LoadDialog(Context context) {
        super(context, R.style.base_dialog_style);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_load, null);
        // Width is four fifths of the display width, so 1080 px gives 864 px; height wraps the
        // content.
        setContentView(view, new LinearLayout.LayoutParams(ScreenUtils.getDisplayWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        proBar = view.findViewById(R.id.load_probar);
        promptTv = view.findViewById(R.id.load_tv);
    }

    public void showDialog(String text) {
        // A BaseActivity that reports itself destroyed gets no dialog and no text update; any
        // other context is shown without that check.
        if (mContext instanceof BaseActivity) {
            if (!((BaseActivity) mContext).isDestroyed()) {
                super.show();
                promptTv.setText(text);
            }
        } else {
            super.show();
            promptTv.setText(text);
        }
    }
}
