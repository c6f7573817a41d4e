/*
 * Centered confirm dialog with a prompt and two buttons, taken from the dialog_phonebook layout.
 * setPrompt_text stores the prompt, and onCreate copies it into the view; onCreate runs once, on
 * the first show, so the prompt has to be set beforehand. show blocks both back press and outside
 * taps and sizes the window to 80% of the screen width. Both buttons report to one optional caller
 * listener and then close the dialog.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvozo.shanyueshenghuo.R;

public class Poonebook_Dialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Window window;
    /**
     * Caller listener that receives the clicked button view; it tells cancel from OK by view id.
     */
    private View.OnClickListener customize_click;
    private String prompt_text;
    private TextView prompt;
    private Button cancel_button, ok_button;
    /**
     * 0.8 of a 1080-pixel-wide screen gives an 864-pixel window.
     */
    private float windowsize = 0.8f;

    public Poonebook_Dialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Poonebook_Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected Poonebook_Dialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phonebook);
        prompt = (TextView) findViewById(R.id.prompt);
        // A null prompt_text leaves the view showing empty text.
        prompt.setText(prompt_text);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        ok_button = (Button) findViewById(R.id.ok_button);
        // The dialog handles both clicks itself in onClick and forwards them to customize_click.
        cancel_button.setOnClickListener(this);
        ok_button.setOnClickListener(this);
    }


    public String getPrompt_text() {
        return prompt_text;
    }

    /**
     * Only stored here; onCreate puts this text into the prompt view.
     */
    public void setPrompt_text(String prompt_text) {
        this.prompt_text = prompt_text;

    }

    public void setCustomize_click(View.OnClickListener customize_click) {
        this.customize_click = customize_click;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the content exists before the window is
        // adjusted.
        super.show();
        window = getWindow();
        setCanceledOnTouchOutside(false);
        // With both flags off, only the two buttons can close the dialog.
        setCancelable(false);
        window.setWindowAnimations(R.style.bottom_menu_animations);
        window.setGravity(Gravity.CENTER);
        // On a density-3 screen, the 20 dp padding becomes 20 * 3 + 0.5 = 60.5, stored as 60
        // pixels.
        window.getDecorView().setPadding(0, 0, 0, dpto((int) 20));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * windowsize);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        GradientDrawable drawable = new GradientDrawable();
        int rx = dpto((int) 10);
        drawable.setCornerRadius(rx);
        // The drawable has no color set, so it draws no fill; only its corner radius is
        // configured.
        window.setBackgroundDrawable(drawable);
        window.setAttributes(lp);
    }

    /**
     * Adds 0.5 before the int cast truncates, so dp values round to the nearest pixel.
     */
    private int dpto(int i) {
        return (int) (context.getResources().getDisplayMetrics().density * i + 0.5);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                // The listener runs first, while the dialog is still showing.
                if (customize_click != null) {
                    customize_click.onClick(view);
                }
                dismiss();
                break;
            case R.id.ok_button:
                if (customize_click != null) {
                    customize_click.onClick(view);
                }
                // The listener may already have dismissed the dialog, so dismiss is called only if
                // it is still showing.
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    private SpannableString setcolor(String text, int color_start, int color_end) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan color = new ForegroundColorSpan(0xffffc100);
        spannableString.setSpan(color, 7, color_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }
}
