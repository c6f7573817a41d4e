/*
 * Builds a privacy consent dialog entirely in code: a title, a details text whose links respond to
 * taps, and a row with a decline button and an agree button, stacked in a rounded white vertical
 * LinearLayout. The setters only store texts, listeners, paddings and margins in fields. init_ui
 * copies them into the views, and onCreate runs it once, so everything must be set before the
 * first show. show makes the dialog non-cancellable and sizes its window to 80% of the screen
 * width. The class never calls dismiss itself, so closing the dialog is left to the two button
 * listeners.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

public class PrivacyDialog extends Dialog {

    private TextView title_tv;

    private TextView details_tv;

    private Button cancel_bt;

    private Button agree_bt;

    private LinearLayout root_group;

    private LinearLayout button_group;

    //    标题的参数
    private LinearLayout.LayoutParams tlt_pm;

    //    细节的参数
    private LinearLayout.LayoutParams dt_pm;

    /**
     * Both buttons use MATCH_PARENT width with weight 1, so the horizontal row splits its width
     * evenly between them.
     */
    private LinearLayout.LayoutParams cancel_pm, agree_pm;

    private LinearLayout.LayoutParams bu_gp_pm;

    private LinearLayout.LayoutParams root__gp_pm;

    //    标题的padding
    private int[] t_paddings;

    //    标题的margin
    private int[] t_margins;

    /**
     * Each padding or margin array is read as left, top, right, bottom. A non-null array must hold
     * at least four values, or init_ui throws ArrayIndexOutOfBoundsException. A null array leaves
     * the view's defaults.
     */
    private int[] d_paddings;

    private int[] d_margins;

    private int[] cancel_paddings;

    private int[] cancel_margins;

    private int[] agree_paddings;

    private int[] agree_margins;

    /**
     * Title text copied into title_tv by init_ui. If it is null the title shows empty.
     */
    private String title_s;

    /**
     * Spannable so that ClickableSpans inside it can be tapped through the LinkMovementMethod that
     * init_ui sets on details_tv.
     */
    private SpannableString details_s;

//    维护dialog的窗口，来控制对话框的布局
    private Window window;

//    窗口控件所占空间比例
    private float windowsize=0.8f;

    private Context context;

//    dp 转换为 px
    public int dpto(int dp){
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 20dp
        // gives 52.5 + 0.5 = 53 px.
        return (int) (dp*context.getResources().getDisplayMetrics().density+0.5);
    }

    /**
     * Both listeners stay null unless set before onCreate. A button whose listener is null gets no
     * click handling at all.
     */
    private View.OnClickListener cancel_onclickListener=null;

    private View.OnClickListener agree_onclickListener=null;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
        this.context=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init_ui();
        // init_ui must run first because it creates root_group, which setContentView then installs
        // as the whole content.
        setContentView(root_group);


    }

    /**
     * Creates each view with its own LayoutParams and applies the stored text, listener and
     * spacing values, then nests the views. Each value is read only at this point.
     */
    private void init_ui(){


//<editor-fold desc="root">
        {
            root_group = new LinearLayout(context);
            root__gp_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            root_group.setLayoutParams(root__gp_pm);
            root_group.setOrientation(LinearLayout.VERTICAL);
            // White fill with a 20dp corner radius and no border.
            GradientDrawable drawable = create_drawable(Color.WHITE, 20, false, 0);
            root_group.setBackground(drawable);
        }
//</editor-fold>


//<editor-fold desc="bu_group">
        {
            button_group = new LinearLayout(context);
            bu_gp_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            button_group.setLayoutParams(bu_gp_pm);
            button_group.setOrientation(LinearLayout.HORIZONTAL);

        }
//</editor-fold>

//<editor-fold desc="title">
        {
            title_tv = new TextView(context);
            // Fixed 40dp height. The margins set below still take effect because tlt_pm is the
            // same object already attached to title_tv.
            tlt_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpto(40));
            title_tv.setLayoutParams(tlt_pm);
            title_tv.setGravity(Gravity.CENTER);
            title_tv.setText(title_s);

            if (t_paddings != null) {
                title_tv.setPadding(t_paddings[0], t_paddings[1], t_paddings[2], t_paddings[3]);
            }

            if (t_margins != null) {
                tlt_pm.setMargins(t_margins[0], t_margins[1], t_margins[2], t_margins[3]);
            }
            title_tv.setTextSize(18);
            title_tv.setTextColor(Color.BLACK);
        }
//</editor-fold>

//<editor-fold desc="details">
        {
            details_tv = new TextView(context);
            dt_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dt_pm.gravity = Gravity.CENTER;
            details_tv.setLayoutParams(dt_pm);
            details_tv.setText(details_s);
            details_tv.setTextSize(13);
            details_tv.setGravity(Gravity.LEFT);
            if (d_paddings != null) {
                details_tv.setPadding(d_paddings[0], d_paddings[1], d_paddings[2], d_paddings[3]);
            }

            // Extra line spacing is added only on API 21 and above. Older devices keep the default
            // spacing.
            if (Build.VERSION.SDK_INT >= 21) {
                details_tv.setLineSpacing(MacUtils.dpto(5),1f);
            }

            details_tv.setTextColor(Color.BLACK);

//            设置点击可生效
            details_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
//</editor-fold>

//<editor-fold desc="cancel">
        {
            cancel_bt = new Button(context);
            cancel_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpto(40), 1f);

            cancel_bt.setLayoutParams(cancel_pm);
            cancel_bt.setText("拒绝");

            // White fill, 20dp corners and a 1-pixel gray border.
            GradientDrawable drawable = create_drawable(Color.WHITE, 20, true, Color.parseColor("#999999"));
            cancel_bt.setBackground(drawable);

//                    去除按钮自带的按压阴影动画
            cancel_bt.setStateListAnimator(null);

            if (cancel_onclickListener != null) {
                cancel_bt.setOnClickListener(cancel_onclickListener);
            }

            if (cancel_margins != null) {
                cancel_pm.setMargins(cancel_margins[0], cancel_margins[1], cancel_margins[2], cancel_margins[3]);
            }

        }
//</editor-fold>

//<editor-fold desc="agree">
        {
            agree_bt = new Button(context);
            agree_pm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpto(40), 1f);

            agree_bt.setLayoutParams(agree_pm);

            // Background built by MacUtils.GradientColor from the two ARGB colors, then given a
            // 20dp corner radius through MacUtils.dpto.
            GradientDrawable drawable = MacUtils.GradientColor(new int[]{0xffdf96ec, 0xff8c54f5}, 0);
            drawable.setCornerRadius(MacUtils.dpto(20));

            agree_bt.setText("同意");
            agree_bt.setBackground(drawable);

            if (agree_onclickListener != null) {
                agree_bt.setOnClickListener(agree_onclickListener);
            }

            if (agree_margins != null) {
                agree_pm.setMargins(agree_margins[0], agree_margins[1], agree_margins[2], agree_margins[3]);
            }

            agree_bt.setTextColor(Color.WHITE);


        }
//</editor-fold>


        button_group.addView(cancel_bt);
        // The order of the addView calls sets the on-screen order: decline on the left and agree
        // on the right in the row, then title, details and the row from top to bottom.
        button_group.addView(agree_bt);

        root_group.addView(title_tv);
        root_group.addView(details_tv);
        root_group.addView(button_group);

    }

    /**
     * Returns a rounded solid-color drawable, with dp converted through dpto. When haveStroke is
     * true a 1-pixel border of border_color is added; otherwise border_color is ignored.
     */
    private GradientDrawable create_drawable(int color, int dp, boolean haveStroke, int border_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(dpto(dp));
        if (haveStroke) {
            gradientDrawable.setStroke(1, border_color);
        }
        return gradientDrawable;
    }


    @Override
    public void show() {
        // On the first call super.show runs onCreate and so init_ui, which means the views are
        // built before the window is adjusted. The settings below are applied again on every show.
        super.show();
//        在dialog中window被看作一个独立的活动窗口，因此需要单独设置它的属性
        window=getWindow();


//        设置点击外部不可消失
        this.setCanceledOnTouchOutside(false);

//        设置不可取消,点击其他地方不能取消，按后退也不行
        this.setCancelable(false);

//        设置他的动画
        window.setWindowAnimations(R.style.bottom_menu_animations);

//        设置窗口的内容在屏幕中央显示
        window.setGravity(Gravity.CENTER);


//        替换dialog默认的padding，只保留底部间距
        window.getDecorView().setPadding(0,0,0,dpto(20));

//        设置对话框的大小
        WindowManager.LayoutParams layoutParams=window.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics();
        int widthOri=d.widthPixels;

        // Width is 80% of the screen width in pixels, so a 1080 px screen gives 864 px.
        layoutParams.width= (int) (widthOri*windowsize);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity=Gravity.CENTER;

        GradientDrawable gradientDrawable=new GradientDrawable();

        gradientDrawable.setCornerRadius(dpto(10));

        window.setBackgroundDrawable(gradientDrawable);

        // The attributes object is edited in place and must be written back for the size and
        // gravity to apply.
        window.setAttributes(layoutParams);
    }



    /**
     * Like every setter below, this takes effect only if called before the first show, because
     * init_ui reads the stored value once.
     */
    public void setTitle_tv(String text){
        this.title_s=text;
    }

    public void setDetails_tv(SpannableString text){
        this.details_s=text;
    }

    public void setCancel_bt_onclick(View.OnClickListener onClickListener){
        cancel_onclickListener=onClickListener;
    }

    public void setAgree_bt_onclick(View.OnClickListener onClickListener){
        agree_onclickListener=onClickListener;
    }


    /**
     * The values are stored as given. The four-value rule on the array fields applies.
     */
    public void setTlt_padding(int... paddings){
        t_paddings =paddings;
    }

    public void setTlt_margin(int... margins){
        t_margins =margins;
    }

    public void setDt_padding(int... paddings){
        d_paddings =paddings;
    }

    public void setDt_margin(int... margins){
        d_margins =margins;
    }

    public void setCancel_padding(int... paddings){
        cancel_paddings =paddings;
    }

    public void setCancel_margin(int... margins){
        cancel_margins =margins;
    }

    public void setAgree_padding(int... paddings){
        agree_paddings =paddings;
    }

    public void setAgree_margin(int... margins){
        agree_margins =margins;
    }
}
