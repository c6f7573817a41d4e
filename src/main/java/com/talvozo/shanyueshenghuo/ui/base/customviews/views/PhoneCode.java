/*
 * Lays a full-width, borderless EditText with transparent text and a hidden cursor over four
 * display boxes, so the user types into the EditText while the boxes show the digits. Every text
 * change redraws the boxes through showCode and then notifies the listener: onSucess when four
 * characters are present, onInput otherwise.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 短信验证码输入：4 个数字格，输入满 4 位回调 onSucess(验证码)，其余每次变化回调 onInput
 */
public class PhoneCode extends FrameLayout {

    private static final int CODE_LENGTH = 4;

    private final TextView[] codeViews = new TextView[CODE_LENGTH];
    private final EditText editText;
    /**
     * The focus colour can be changed through setColor_focus, while the default border colour is
     * fixed.
     */
    private int color_focus = 0xFF8C54F5;
    private final int color_default = 0xFFCCCCCC;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextSize(22);
            codeView.setTextColor(0xFF1A1A1A);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MacUtils.dpto(50), 1);
            params.setMargins(MacUtils.dpto(8), 0, MacUtils.dpto(8), 0);
            boxes.addView(codeView, params);
            codeViews[i] = codeView;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // A null background removes the EditText's own frame. With transparent text and no cursor,
        // only the boxes beneath it show the code.
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter stops input at four characters, so the text in afterTextChanged is never
        // longer than CODE_LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Added after the boxes with the same 50dp height, it sits on top of them, so taps on any
        // box reach the EditText.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, MacUtils.dpto(50)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                showCode(code);
                if (onInputListener != null) {
                    // Deleting from four characters back to three calls onInput, so onSucess fires
                    // only while the code is complete.
                    if (code.length() == CODE_LENGTH) {
                        onInputListener.onSucess(code);
                    } else {
                        onInputListener.onInput();
                    }
                }
            }
        });
        // Draws the empty state once at construction, so the first box starts in the focus colour.
        showCode("");
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Box i shows the i-th character, or stays blank when the code is shorter than that.
            codeViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // A new border drawable is built for every box on every change. With all four digits
            // entered, Math.min keeps the focus colour on the last box: length 4 gives index 3.
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(MacUtils.dpto(4));
            // The box the next digit goes into is drawn in the focus colour.
            border.setStroke(MacUtils.dpto(1), i == Math.min(code.length(), CODE_LENGTH - 1) ? color_focus : color_default);
            codeViews[i].setBackground(border);
        }
    }

    public void setColor_focus(int color_focus) {
        this.color_focus = color_focus;
        // Redraws at once with the current text, so the new colour applies without waiting for
        // more input.
        showCode(editText.getText().toString());
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        // Only one listener is kept. With none set, typing still updates the boxes.
        this.onInputListener = onInputListener;
    }
}
