/*
 * Runs a 60-second resend countdown on one TextView. RunTimer greys out and disables the view,
 * then rewrites the remaining seconds once per second. onFinish re-enables the view in the color
 * given to the constructor. The timer is kept in a field, so a second RunTimer call cancels the
 * running countdown before starting a new one.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为可点的"重新获取"
 */
public class TimeUtils {

    private static final long TOTAL_MILLIS = 60 * 1000L;

    private final TextView textView;
    private final int enableColor;
    private CountDownTimer timer;

    /**
     * color为倒计时结束后按钮文字的颜色，如"#ffc100"
     */
    public TimeUtils(TextView textView, String color) {
        this.textView = textView;
        // Color.parseColor throws IllegalArgumentException for an unparsable string, so a bad
        // color fails here at construction rather than when the countdown ends.
        this.enableColor = Color.parseColor(color);
    }

    public void RunTimer() {
        // Without this cancel, two timers would write to the same view and the text would jump
        // between two counts.
        if (timer != null) {
            timer.cancel();
        }
        textView.setEnabled(false);
        textView.setTextColor(Color.GRAY);
        textView.setText(TOTAL_MILLIS / 1000 + "s后重新获取");
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The value is rounded up. At 59 400 ms left, (59400 + 999) / 1000 = 60, so the
                // label counts down 60 to 1 and never shows "0s" before onFinish.
                textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setTextColor(enableColor);
                textView.setText("重新获取");
            }
        };
        timer.start();
    }
}
