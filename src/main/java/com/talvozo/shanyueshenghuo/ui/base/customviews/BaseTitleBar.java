/*
 * Builds a custom title bar for a BaseActivity by inflating a layout and installing it as the
 * support action bar's custom view. Setters then change the title, back arrow and right-side icon
 * or text buttons, finding child views by id on each call. The constructor installs the view once,
 * so all later calls act on the same inflated view. Setting a title through setTitle or
 * setTitleDrawableRight also shows the back arrow with the default finishing listener, while
 * setTitleNoBack leaves it untouched. If the activity has no support action bar, the view is
 * inflated but never attached.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

/**
 * 描述：自定义标题栏；实现点击事件，监听事件实现，
 * 可根据实际需求分别设置调用
 */

public class BaseTitleBar {

    /**
     * Inflated title layout; every setter looks up its child views here instead of caching them.
     */
    private View view;
    /**
     * Set only by the no-argument setBackLayout, so it also marks that the default back listener
     * is already installed.
     */
    private ImageView backIv;
    private BaseActivity activity;

    public BaseTitleBar(BaseActivity activity) {
        this.activity = activity;
        // Inflated without a parent; initActionBar attaches it to the action bar.
        view = activity.getLayoutInflater().inflate(R.layout.view_base_titlebar, null);
        initActionBar();
    }

    private void initActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setElevation(0);
            // Full width with a fixed 44dp height, so the custom view fills the bar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(44));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Only the custom view is displayed; home and title display are turned off so they do
            // not share the bar with it.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(view, layoutParams);
            // The custom view sits inside a Toolbar, and zeroing that Toolbar's content insets
            // lets the layout start at the left edge instead of after the default inset.
            Toolbar parent = (Toolbar) view.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * 设置没有标题栏
     */
    public void setNoTitle() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 设置显示标题栏
     */
    public void showTitleBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * 设置返回监听
     */
    public void setBackLayout() {
        // Runs only once: after backIv is set, later calls, including those from setTitle, do
        // nothing.
        if (backIv == null) {
            backIv = view.findViewById(R.id.title_back_iv);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new BackClickListener());
        }
    }

    /**
     * @param onClickListener 点击返回按钮事件
     */
    public void setBackLayout(View.OnClickListener onClickListener) {
        // Does not assign backIv, so a later setTitle or setTitleDrawableRight still installs the
        // default listener over this one; call this after setting the title to keep the custom
        // action.
        ImageView back = view.findViewById(R.id.title_back_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(onClickListener);
    }

    /**
     * 设置返回键图标
     */
    public void setBackLayoutIcon(int iconId) {
        ImageView back = view.findViewById(R.id.title_back_iv);
        // Clears the foreground image so only the background icon shows; resetBackLayoutIcon
        // restores the background alone and does not bring the image back.
        back.setImageBitmap(null);
        back.setBackgroundResource(iconId);
    }

    /**
     * 重设返回键图标
     */
    public void resetBackLayoutIcon() {
        ImageView back = view.findViewById(R.id.title_back_iv);
        back.setBackgroundResource(R.drawable.icon_title_back);
    }

    /**
     * 设置右边第一个按钮图标
     */
    public void setActionLayoutIcon(int iconId) {
        ImageView flagIv = view.findViewById(R.id.title_action_iv1);
        flagIv.setVisibility(View.VISIBLE);
        // Sets the background, while setActionLayout1 sets the image resource, so both can be
        // drawn on the same view at once.
        flagIv.setBackgroundResource(iconId);
    }

    /**
     * 隐藏右边第一个按钮
     */
    public void setActionLayout1Dismiss() {
        ImageView flagIv = view.findViewById(R.id.title_action_iv1);
        // INVISIBLE keeps the button's space, so the rest of the bar does not shift.
        flagIv.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示右边第一个按钮
     */
    public void setActionLayout1Show() {
        ImageView flagIv = view.findViewById(R.id.title_action_iv1);
        flagIv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置操作栏一是否可点击
     */
    public void setActionLayout1Enable(boolean enable) {
        ImageView flagIv = view.findViewById(R.id.title_action_iv1);
        flagIv.setEnabled(enable);
    }

    /**
     * 设置右边第一个按钮点击事件
     */
    public void setActionLayout1(int iconId, View.OnClickListener onClickListener) {
        ImageView flagIv = view.findViewById(R.id.title_action_iv1);
        flagIv.setVisibility(View.VISIBLE);
        flagIv.setImageResource(iconId);
        flagIv.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边第二个按钮点击事件
     */
    public void setActionLayout2(int iconId, View.OnClickListener onClickListener) {
        ImageView flagIv = view.findViewById(R.id.title_action_iv2);
        flagIv.setVisibility(View.VISIBLE);
        flagIv.setImageResource(iconId);
        flagIv.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边文字按钮点击事件
     */
    public void setActionLayout3(String text, View.OnClickListener onClickListener) {
        TextView textView = view.findViewById(R.id.title_action_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        TextView textView = view.findViewById(R.id.title_title_tv);
        // Null becomes an empty string, and getTitle also returns an empty string for it.
        textView.setText(title == null ? "" : title);
        setBackLayout();
    }

    public String getTitle() {
        TextView textView = view.findViewById(R.id.title_title_tv);
        if (TextUtils.isEmpty(textView.getText())) {
            return "";
        }
        return textView.getText().toString();
    }

    public void setTitleMaxLength(int length) {
        TextView textView = view.findViewById(R.id.title_title_tv);
        // Replaces any existing filters. TextView applies filters when text is set, so call this
        // before setTitle: with length 5, a later 8-character title shows its first 5 characters.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(length)};
        textView.setFilters(filters);

    }

    public void setTitleDrawableRight(String title, Drawable drawable) {
        TextView titleView = view.findViewById(R.id.title_title_tv);
        titleView.setText(title == null ? "" : title);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; a null drawable fails here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setCompoundDrawablePadding(ScreenUtils.dip2px(10));
        setBackLayout();
    }

    public void setTitleNoBack(String title) {
        TextView titleView = view.findViewById(R.id.title_title_tv);
        titleView.setText(title == null ? "" : title);
    }

    public int getTitlebarHeight() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 高度
                int viewHeight = view.getHeight();
            }
        });
        // Returns the height at call time, which is 0 until the bar has been laid out.
        return view.getHeight();

    }

    /**
     * 返回键默认功能实现
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (activity != null) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // Only an exact SOFT_INPUT_STATE_VISIBLE mode is changed to hidden before the
                // activity is closed.
                if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                }
                // BaseActivity.finishActivity is tried first, and when it returns false the
                // activity is finished directly.
                boolean isback = activity.finishActivity();
                if (!isback) {
                    activity.finish();
                }
            }
        }
    }
}
