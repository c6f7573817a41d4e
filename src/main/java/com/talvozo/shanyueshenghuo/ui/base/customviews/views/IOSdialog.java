/*
 * Builds a bottom-anchored action sheet entirely in code. It shows a rounded white list of the
 * given strings with a small title row above it, and a separate rounded cancel button below that
 * dismisses the dialog. onCreate calls initUI, which assembles the views from the current field
 * values. The framework runs onCreate only once, on the first show, so the header title, cancel
 * text and item-child listener must be set before that. show lets the base class create the
 * content, then sizes and positions the window on every call.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;

import java.util.List;

public class IOSdialog extends Dialog {
    /**
     * Item strings handed straight to the adapter; only the list constructor sets it, and the
     * other two constructors leave it null.
     */
    private List<String> list;
    private iosDialogAdpter iosDialogAdpter;
    private RecyclerView recyclerView;
    private LinearLayout.LayoutParams recy_params, bu_params,header_params,tv_params,root_params;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;
    private Button cancelButton;
    private LinearLayout root_linear,header_ln;
    private Context context;
    private Window window;
    private TextView header_tv;
    /**
     * ARGB color values; initUI applies centerColor as the cancel button's text color.
     */
    private int centerColor = 0xff000000;
    private int buttonColor = 0xff1978f1;
    private int cancelColor = 0xff666666;
    private String headerTitle = "title";
    private String CancleText = "取消";
    /**
     * Fraction of the screen width the window gets in show: at 0.9, a 1080-pixel-wide display
     * yields a 972-pixel window.
     */
    private float windowsize = 0.9f;

    public IOSdialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public IOSdialog(@NonNull Context context, List<String> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    protected IOSdialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before setContentView because it is what creates root_linear; until then
        // the field is null.
        initUI();
        setContentView(root_linear);
    }

    private void initUI() {
        root_linear = new LinearLayout(context);
        root_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root_linear.setLayoutParams(root_params);
        root_linear.setOrientation(LinearLayout.VERTICAL);

        cancelButton = new Button(context);
        // Fixed 44 dp height with a 10 dp gap above it, so the button stands apart from the list
        // card.
        bu_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpto(44));
        bu_params.setMargins(0, dpto(10), 0, 0);
        cancelButton.setLayoutParams(bu_params);
        cancelButton.setText(CancleText);
        cancelButton.setTextColor(centerColor);
        cancelButton.setGravity(Gravity.CENTER);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(dpto((int) 10));
        gradientDrawable1.setColor(Color.WHITE);
        cancelButton.setBackground(gradientDrawable1);
        // Cancel only dismisses; no callback reaches the caller.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = new RecyclerView(context);
        recy_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(dpto((int) 10));
        recyclerView.setBackground(gradientDrawable);
        recyclerView.setLayoutManager(layoutManager);
        // Turns off the overscroll edge effect when the list is dragged past either end.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(recy_params);
        iosDialogAdpter = new iosDialogAdpter(context, R.layout.adpter_dialog_ios, list);
        // The header view must exist before addHeaderView, so initHeader runs here, before the
        // adapter is attached.
        initHeader();
        iosDialogAdpter.addHeaderView(header_ln);
        recyclerView.setAdapter(iosDialogAdpter);
        // The listener is copied into the adapter only at this point, so setting it after the
        // dialog was first created never reaches the adapter.
        if (onItemChildClickListener != null) {
            iosDialogAdpter.setOnItemChildClickListener(onItemChildClickListener);
        }
        // Child order gives the layout: list card on top, cancel button below.
        root_linear.addView(recyclerView);
        root_linear.addView(cancelButton);
    }

    /**
     * Creates a vertical row wrapping a 44 dp tall, centered TextView. headerTitle is read now, so
     * a later setHeaderTitle does not change a dialog that was already created.
     */
    public void initHeader() {
        header_ln = new LinearLayout(context);
        header_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        header_ln.setLayoutParams(header_params);
        header_ln.setOrientation(LinearLayout.VERTICAL);
        tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpto(44));
        tv_params.gravity = Gravity.CENTER;
        header_tv = new TextView(context);
        header_tv.setLayoutParams(tv_params);
        header_tv.setText(headerTitle);
        // TextView.setTextSize(float) treats 12 as scaled pixels.
        header_tv.setTextSize(12);
        header_tv.setGravity(Gravity.CENTER);
        header_ln.addView(header_tv);
    }

    /**
     * Only stored; takes effect the next time initHeader runs.
     */
    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public int getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public String getCancleText() {
        return CancleText;
    }

    /**
     * Read only when initUI builds the button, so it must be set before the first show.
     */
    public void setCancleText(String cancleText) {
        CancleText = cancleText;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views exist before the window is
        // adjusted below.
        super.show();

        window = getWindow();
        // Only taps outside are ignored; this call leaves the back key's cancel behaviour
        // unchanged.
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.bottom_menu_animations);
        window.setGravity(Gravity.BOTTOM);
        // 20 dp of bottom padding on the decor view lifts the sheet off the bottom screen edge.
        window.getDecorView().setPadding(0, 0, 0, dpto((int) 20));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * windowsize);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        GradientDrawable drawable = new GradientDrawable();
        int rx = dpto((int) 10);
        drawable.setCornerRadius(rx);
        // This GradientDrawable has no color set, so it draws no fill; only its 10 dp corner
        // radius is configured, and the list and button paint their own white backgrounds.
        window.setBackgroundDrawable(drawable);
        // Attributes are written back last so width, height and gravity apply together.
        window.setAttributes(lp);
    }

    /**
     * Converts dp to pixels by adding 0.5 before the int cast truncates: at density 2.75, 44 dp
     * gives 121.0 + 0.5 = 121.5, stored as 121, and 10 dp gives 27.5 + 0.5 = 28.
     */
    public int dpto(int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5);
    }
}
