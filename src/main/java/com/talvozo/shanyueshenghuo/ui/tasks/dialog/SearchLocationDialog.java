/*
 * Centered, full-width dialog that plays a frame animation while showing a seconds countdown text
 * supplied by the caller. onCreate sets the layout and starts the animation taken from the image's
 * drawable. dismiss stops it, and setSecondTxt rewrites the status line.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;

public class SearchLocationDialog extends Dialog {

    private Context mContext;
    private ImageView searchIv;
    private TextView secondTv;


    private AnimationDrawable animationDrawable;

    public SearchLocationDialog(Context context) {
        super(context, R.style.base_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Outside taps do not close it, so the caller is responsible for dismissing it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_search_location);


        searchIv = findViewById(R.id.search_iv);
        secondTv = findViewById(R.id.display_tv);
        setAnim();

    }

    /**
     * 设置动画帧
     */
    private void setAnim() {
        // The cast requires the layout's search image drawable to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) searchIv.getDrawable();//获得动画对象
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismiss being called before onCreate has run.
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    public void setSecondTxt(String second){
        // secondTv is null until onCreate, so calls made before the dialog is shown are ignored.
        // Passing "15" shows the status text with "(15s)" inside it.
        if (secondTv != null)
            secondTv.setText("正在搜寻对方位置("+second+"s)...");
    }
}
