/*
 * Centered prompt asking whether to switch to a located city, built from the
 * dialog_position_switch layout. setPrompt_text stores the city, and onCreate reads it; onCreate
 * runs once, on the first show. A non-empty city is inserted into a fixed sentence and highlighted
 * through setcolor, while a null or empty one leaves the layout's own prompt text in place. show
 * blocks back press and outside taps and sizes the window to 90% of the screen width. Both buttons
 * notify the optional listener and then dismiss.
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

public class Position_switchDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Window window;
    private View.OnClickListener customize_click;
    private String prompt_text;
    private TextView prompt;
    private Button cancel_button,ok_button;
    /**
     * 0.9 of a 1080-pixel-wide screen gives a 972-pixel window.
     */
    private float windowsize = 0.9f;

    public Position_switchDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Position_switchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected Position_switchDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_position_switch);
        prompt = (TextView) findViewById(R.id.prompt);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        ok_button = (Button) findViewById(R.id.ok_button);
        String text_checked = "系统定位到您在"+prompt_text+",是否切换?";
        // The null test comes first, so equals is never called on null.
        if (prompt_text!=null&&  !prompt_text.equals("")){
            String text2 = "系统定位到您在 "+prompt_text+",是否切换?";
            // 高亮定位到的城市名
            SpannableString spannable =setcolor(text2,text2.length()-7,text2.length()-6);
            prompt.setText(spannable);
        }
        // One listener serves both buttons; onClick dispatches by view id.
        cancel_button.setOnClickListener(this);
        ok_button.setOnClickListener(this);
    }


    public String getPrompt_text() {
        return prompt_text;
    }

    public void setPrompt_text(String prompt_text) {
        this.prompt_text = prompt_text;

    }

    public void setCustomize_click(View.OnClickListener click){
        this.customize_click = click;
    }
    @Override
    public void show() {
        super.show();
        window = getWindow();
        setCanceledOnTouchOutside(false);
        // With both flags off, only the two buttons can close the dialog.
        setCancelable(false);
        window.setWindowAnimations(R.style.bottom_menu_animations);
        window.setGravity(Gravity.CENTER);
        // 20 dp of bottom padding on the decor view, converted through dpto.
        window.getDecorView().setPadding(0,0,0,dpto((int) 20));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * windowsize);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        GradientDrawable drawable = new GradientDrawable();
        int rx = dpto((int) 10);
        drawable.setCornerRadius(rx);
        window.setBackgroundDrawable(drawable);
        window.setAttributes(lp);
    }

    private int dpto(int i) {
        // Adds 0.5 before truncating, so dp values round to the nearest pixel: 10 dp at density
        // 2.0 gives 20.5, stored as 20.
        return (int)(context.getResources().getDisplayMetrics().density*i+0.5);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_button:
                if (customize_click!=null){
                    // Both branches dismiss unconditionally after the listener returns, so the
                    // listener cannot keep the dialog open.
                    customize_click.onClick(view);
                }
                dismiss();
            break;
            case R.id.ok_button:
                if (customize_click!=null){
                    customize_click.onClick(view);
                }
                dismiss();
            break;
        }
    }
    /**
     * Applies one foreground-color span from index 7 up to color_end. SPAN_INCLUSIVE_INCLUSIVE
     * means text later inserted at either edge of the span also takes the color.
     */
    private SpannableString setcolor (String text,int color_start,int color_end){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan color = new ForegroundColorSpan(0xffffc100);
        spannableString.setSpan(color,7,color_end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }
}
