/*
 * A slide-up input panel with an EditText and a send button. It shows over its host, raises the
 * soft keyboard and resizes a spacer view so that the spacer fills the visible area above the
 * input row. A listener on the Activity decor view detects keyboard visibility from the visible
 * display frame. It feeds the measured display height back into this view through
 * onSoftKeyBoardState. showSoftKeyBoard later applies that height to the spacer, and a second
 * layout listener restores the spacer to a weighted fill once the keyboard is gone. Tapping the
 * spacer or the area above the panel dismisses it, and the send button reports the current mode
 * string to the registered callback.
 */
package com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

public class DyanmicAppriasePanel extends LinearLayout implements OnKeyBoardStateListener {

    private FrameLayout mLayoutNull;
    private LinearLayout mLayoutPanel, panelLayout;
    private EditText mEditText;
    private TextView sendBtn;
    private boolean isKeyBoardShow, isInitComplete;
    private int mKeyBoardHeight, mDisplayHeight;
    private OnSendBackCall mBackCall;
    /**
     * Last usable height seen by the panel layout listener. It starts at 0, so the first layout
     * pass always counts as a change.
     */
    private int usableHeightPrevious;
    private String type;
    /**
     * Read from the DynamicPanel styleable. When true, the status-bar height is added back into
     * the display height passed to onSoftKeyBoardState.
     */
    private boolean isAllScreen;

    public DyanmicAppriasePanel(Context context) {
        super(context);
        init();
    }

    public DyanmicAppriasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicPanel);
        // Index 0 of the DynamicPanel styleable, defaulting to false when absent. The one-argument
        // constructor never reads it, so it stays false there.
        isAllScreen = a.getBoolean(0, false);
        a.recycle();
        init();
    }

    public DyanmicAppriasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicPanel);
        isAllScreen = a.getBoolean(0, false);
        a.recycle();
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added only after the keyboard listener is
        // registered, so every child lookup below works on the detached tree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_dyanmic_emoji_panel, this, false);
        mEditText = v.findViewById(R.id.edit_text);
        // Returning true consumes the touch, so the EditText's own touch handling does not run.
        // Focus and the keyboard come from showSoftKeyBoard instead.
        mEditText.setOnTouchListener((view, motionEvent) -> {
            showSoftKeyBoard();
            return true;
        });

        panelLayout = v.findViewById(R.id.layout_input_panel);
        sendBtn = v.findViewById(R.id.send_btn);

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mBackCall) {
                    mBackCall.OnSendClick(type);
                }
            }
        });

        mLayoutNull = v.findViewById(R.id.layout_null);
        mLayoutPanel = v.findViewById(R.id.layout_panel);
        mLayoutNull.setOnClickListener(new DyanmicAppriasePanel.onEmptyNullClickListener());

        // The context is cast to Activity, so this view must be created with an Activity context.
        // The listener is attached to that Activity's decor view.
        addOnSoftKeyBoardVisibleListener((Activity) getContext(), this);
        addView(v);

        panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int usableHeightNow = computeUsableHeight();
                if (usableHeightNow != usableHeightPrevious) {
                    int usableHeightSansKeyboard = panelLayout.getRootView().getHeight();
                    int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                    // A difference of at most a quarter of the root height is taken as no
                    // keyboard. For example, root 2000 px and usable 1800 px gives 200 <= 500, so
                    // a showing panel gets its spacer back to weight 1.
                    if (heightDifference <= (usableHeightSansKeyboard / 4)) {
                        if (isShowing()) {
                            changeLayoutNullParams(false);
                        }
                    }
                    usableHeightPrevious = usableHeightNow;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches above the bottom 254 dp close a showing panel. At density 3 on a 2000 px screen
        // that is any y below 2000 - 762 = 1238. The event still goes to the superclass afterward.
        if (event.getY() < (getScreenHeight() - dp2px(254f)) && isShowing()) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断评论框是否展示
     */
    public boolean isShowing() {
        return mLayoutPanel != null && mLayoutPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示评论面板
     */
    public void showEmojiPanel() {
        if (mLayoutPanel != null) {
            mLayoutPanel.setVisibility(View.VISIBLE);
        }
        // The mode string is later handed to OnSendClick. This overload keeps the current text and
        // hint, while the hint overload clears the text and sets "apply".
        type = "commend";
        showOrHideAnimation(true);
        showSoftKeyBoard();
    }

    /**
     * 清空文本并以给定提示显示面板
     */
    public void showEmojiPanel(String hint) {
        if (mLayoutPanel != null) {
            mLayoutPanel.setVisibility(View.VISIBLE);
        }
        type = "apply";
        mEditText.setText("");
        mEditText.setHint(hint);
        showOrHideAnimation(true);
        showSoftKeyBoard();
    }

    public void setOnSendBackCall(OnSendBackCall call) {
        this.mBackCall = call;
    }

    //展示键盘
    private void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditText != null) {
            // Focus and showSoftInput are posted to the EditText's queue, so they run after the
            // current UI-thread work finishes.
            mEditText.post(() -> {
                mEditText.requestFocus();
                imm.showSoftInput(mEditText, 0);
            });

            // 200 ms later the spacer is fixed at mDisplayHeight, the value from the last
            // keyboard-shown callback. It stays 0 until the keyboard has been reported visible
            // once.
            new Handler().postDelayed(() -> changeLayoutNullParams(true), 200);
        }
    }

    //隐藏键盘
    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }


    //改变 "empty" 对象参数
    private void changeLayoutNullParams(boolean isFull) {
        // The spacer's layout params must be LinearLayout params. False restores a weighted fill
        // (weight 1, height 0); true fixes the height at mDisplayHeight with no weight.
        LinearLayout.LayoutParams lp = (LayoutParams) mLayoutNull.getLayoutParams();
        if (!isFull) {
            lp.weight = 1f;
            lp.height = 0;
            mLayoutNull.setLayoutParams(lp);
        } else {
            lp.weight = 0;
            lp.height = mDisplayHeight;
            mLayoutNull.setLayoutParams(lp);
        }

    }


    /**
     * Keyboard state from the previous decor layout pass, so the listener is called only when
     * visibility flips.
     */
    boolean isVisiableForLast = false;

    /**
     * 添加软件盘出现/隐藏 监听
     */
    public void addOnSoftKeyBoardVisibleListener(Activity act, OnKeyBoardStateListener listener) {
        final View decorView = act.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取屏幕的高度
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int screenHeight = decorView.getHeight();
            // Keyboard height is the decor height minus the visible frame height, less the
            // status-bar height.
            int keyBoardHeight = screenHeight - visibleHeight - MacUtils.getStatusBarHeight(getContext());
            //判断窗口可见区域大小
            boolean visible = ((double) visibleHeight / screenHeight < 0.8);

            if (visible != isVisiableForLast) {
                if (isAllScreen) {
                    // Display height is the visible height minus 58 dp, with the status bar added
                    // back in all-screen mode. At density 3, 1200 px visible gives 1200 - 174 =
                    // 1026.
                    listener.onSoftKeyBoardState(visible, keyBoardHeight, visibleHeight - dp2px(58f) + MacUtils.getStatusBarHeight(getContext()));
                } else {
                    listener.onSoftKeyBoardState(visible, keyBoardHeight, visibleHeight - dp2px(58f));
                }
            }
            isVisiableForLast = visible;
        });
    }

    @Override
    public void onSoftKeyBoardState(boolean isShow, int height, int displayHeight) {
        // Heights are only taken on a shown state, so after hiding they keep the last shown
        // values.
        isKeyBoardShow = isShow;
        if (isKeyBoardShow) {
            mKeyBoardHeight = height;
            mDisplayHeight = displayHeight;
        }
    }

    /**
     * 输入面板显/隐动画
     */
    private void showOrHideAnimation(boolean show) {
        // Slides the panel by one parent height over 200 ms: showing goes from 1 to 0, and hiding
        // goes from 0 to 1.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, show ?
                1 : 0, Animation.RELATIVE_TO_PARENT, show ? 0 : 1);
        animation.setDuration(200);
        mLayoutPanel.startAnimation(animation);
    }

    /**
     * 使输入面板消失
     */
    public void dismiss() {
        // The panel is set GONE right after the hide animation starts, then the keyboard is
        // hidden.
        showOrHideAnimation(false);
        if (mLayoutPanel != null) {
            mLayoutPanel.setVisibility(View.GONE);
        }
        hideSoftKeyBoard();
    }

    /**
     * 获取文本框内容
     */
    public String getEditContent() {

        return mEditText.getText().toString();
    }

    /**
     * 隐藏输入面板并清空文本
     */
    public void dismissAndClear() {
        mEditText.setText("");
        dismiss();
    }

    /**
     * Scales dp by the display density and truncates the fraction.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    public int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the window's visible frame as seen from the panel layout. It shrinks when the
     * keyboard covers part of the window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        panelLayout.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * 空面板点击监听器,点击隐藏
     */
    class onEmptyNullClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * 输入面板点击动作回调
     */
    public interface OnSendBackCall {
        /**
         * Receives "commend" or "apply", whichever show method ran last, or null if send is
         * pressed before either has run.
         */
        public void OnSendClick(String type);
    }
}
