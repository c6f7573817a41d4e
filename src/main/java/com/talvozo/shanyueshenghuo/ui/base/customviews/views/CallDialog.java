/*
 * Builds a titleless dialog entirely in code: a white rounded card 280dp wide holding a message, a
 * thin rule and a row with cancel and confirm buttons. Both buttons start visible. setOk hides
 * cancel and its divider, and setOkAndCancel shows them again. Each button dismisses the dialog
 * first and then calls its optional listener, so a listener sees the dialog already dismissed.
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

import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 提示对话框：一条消息，下方"确定"（或"确定"+"取消"）按钮；点按钮先关闭对话框再回调
 */
public class CallDialog extends Dialog {

    private TextView messageTv;
    private TextView okTv;
    private TextView cancelTv;
    private View buttonDivider;
    private OnClickListener onClickListener;
    private OnClickListener onCancelClickListener;

    public interface OnClickListener {
        void onClick(View v);
    }

    public CallDialog(@NonNull Context context) {
        // Starts with an empty message, which callers can fill later through setMessage.
        this(context, "");
    }

    public CallDialog(@NonNull Context context, String message) {
        super(context);
        // initView has to run before setText, because messageTv is created there.
        initView(context);
        messageTv.setText(message);
    }

    private void initView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(MacUtils.dpto(10));
        root.setBackground(background);

        messageTv = new TextView(context);
        messageTv.setTextSize(15);
        messageTv.setTextColor(0xFF1A1A1A);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setMinHeight(MacUtils.dpto(90));
        messageTv.setPadding(MacUtils.dpto(20), MacUtils.dpto(20), MacUtils.dpto(20), MacUtils.dpto(20));
        root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE6E6E6);
        // The rule's height is 1 pixel, not 1dp, so it stays a hairline on every screen density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelTv = createButton(context, "取消", 0xFF666666);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE6E6E6);
        okTv = createButton(context, "确定", 0xFF8C54F5);
        // Cancel and confirm each take width 0 with weight 1 and share the row evenly. When cancel
        // and the divider are GONE, confirm takes the full width.
        buttons.addView(cancelTv, new LinearLayout.LayoutParams(0, MacUtils.dpto(48), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(okTv, new LinearLayout.LayoutParams(0, MacUtils.dpto(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no cancel listener set, tapping cancel still dismisses the dialog.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
            }
        });

        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The card asks for 280dp width. The transparent window background set below lets its
        // rounded corners show instead of the default dialog frame.
        setContentView(root, new ViewGroup.LayoutParams(MacUtils.dpto(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Buttons are plain centred TextViews that differ only in text and colour.
     */
    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * 只留一个按钮
     */
    public void setOk(String okText) {
        okTv.setText(okText);
        // The confirm listener is untouched, and only the labels and the visibility of the cancel
        // side change.
        cancelTv.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
    }

    public void setOkAndCancel(String okText, String cancelText) {
        okTv.setText(okText);
        cancelTv.setText(cancelText);
        cancelTv.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 确定按钮的回调
     */
    public void setOnClickListener(OnClickListener listener) {
        // Click handlers read this field at click time, so replacing the listener while the dialog
        // is showing takes effect on the next tap.
        this.onClickListener = listener;
    }

    /**
     * 取消按钮的回调
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        this.onCancelClickListener = listener;
    }
}
