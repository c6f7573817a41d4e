// Stand-in for SmartRefreshLayout 1.x header.ClassicsHeader (com.scwang.smartrefresh): the classic
// pull-down header, built in code: an arrow (a spinner while refreshing), the state text and the
// last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    private static final int FINISH_DURATION = 500;

    private final ImageView mArrowView;
    private final ProgressBar mProgressView;
    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private final DateFormat mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to LinearLayout; the library's ClassicsHeader also reads its own
     * styled XML attributes (texts, sizes, colors), but this stub ignores them and takes its look
     * only from this constructor and the setters.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        int size = dp(20);
        android.widget.FrameLayout iconBox = new android.widget.FrameLayout(context);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(Color.parseColor("#666666")));
        iconBox.addView(mArrowView, new android.widget.FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setVisibility(GONE);
        iconBox.addView(mProgressView, new android.widget.FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = dp(20);
        addView(iconBox, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setText(REFRESH_HEADER_PULLING);
        texts.addView(mTitleText);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.parseColor("#7c7c7c"));
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The last update time starts at construction time and lives only in this view. The
        // library's ClassicsHeader saves it in SharedPreferences, so a new header or a restarted
        // app still shows the time of the last successful refresh.
        mLastUpdateText.setText(mLastUpdateFormat.format(new Date()));
        texts.addView(mLastUpdateText);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float size) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        resize(mArrowView, dp(dp));
        return this;
    }

    /** Size of both the arrow and the spinner, in dp. */
    public ClassicsHeader setDrawableSize(float dp) {
        int size = dp(dp);
        resize(mArrowView, size);
        resize(mProgressView, size);
        return this;
    }

    private static void resize(View view, int size) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLING);
                mProgressView.setVisibility(GONE);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                mArrowView.animate().rotation(180);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(GONE);
        if (success) {
            mTitleText.setText(REFRESH_HEADER_FINISH);
            mLastUpdateText.setText(mLastUpdateFormat.format(new Date()));
        } else {
            mTitleText.setText(REFRESH_HEADER_FAILED);
        }
        return FINISH_DURATION;
    }
}
