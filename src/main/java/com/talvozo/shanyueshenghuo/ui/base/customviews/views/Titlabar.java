/*
 * Creates the three children of a title bar (a left icon, a centred single-line title and a right
 * text that can carry an icon) in the constructor, but does not attach them. addviews() attaches
 * them once. Every setter changes a child directly, so it works both before and after addviews().
 * The margin setters depend on the RelativeLayout.LayoutParams that the constructor gives each
 * child.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvozo.shanyueshenghuo.utils.MacUtils;

/**
 * 标题栏：左侧图标、中间标题、右侧文字或图标。
 * 各 set 方法直接作用于子控件，addviews() 把三个子控件放进标题栏（只放一次）。
 */
public class Titlabar extends RelativeLayout {

    /**
     * Left icon, pinned to the left edge and centred vertically.
     */
    private ImageView leftView;
    /**
     * Title, centred in the whole bar, not in the space between the side views.
     */
    private TextView centerView;
    /**
     * Right text, which can also show a drawable on its right side through setRightDrawable.
     */
    private TextView rightView;

    public Titlabar(Context context) {
        this(context, null);
    }

    public Titlabar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a minimum height only, so content or padding can make the bar taller than 44dp.
        setMinimumHeight(MacUtils.dpto(44));
        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftView.setPadding(MacUtils.dpto(15), 0, MacUtils.dpto(15), 0);
        // The height is MATCH_PARENT, so the icon's padded area spans the full bar height and
        // serves as its touch area.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftView.setLayoutParams(leftParams);

        centerView = new TextView(context);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerView.setTextColor(0xFF1A1A1A);
        centerView.setSingleLine(true);
        centerView.setEllipsize(TextUtils.TruncateAt.END);
        // With single line and END ellipsize, a title wider than 220dp is cut off with an ellipsis
        // instead of running into the side views.
        centerView.setMaxWidth(MacUtils.dpto(220));
        centerView.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title at the bar's midpoint even when the left and right
        // views have different widths.
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerView.setLayoutParams(centerParams);

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setTextColor(0xFF1A1A1A);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(MacUtils.dpto(15), 0, MacUtils.dpto(15), 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightView.setLayoutParams(rightParams);
    }

    /**
     * 把左、中、右三个控件放进标题栏
     */
    public void addviews() {
        // The three children are always added together, so leftView's parent stands for all three.
        // A second call therefore does nothing, where adding a child that already has a parent
        // would throw IllegalStateException.
        if (leftView.getParent() == null) {
            addView(leftView);
            addView(centerView);
            addView(rightView);
        }
    }

    public void setBackGroundColor(int color) {
        // Sets the color on the bar itself; the children keep their own backgrounds.
        setBackgroundColor(color);
    }

    /**
     * @param tintColor 图标着色，0 为保持原色
     */
    public void setLeftDrawable(int resId, int tintColor) {
        leftView.setImageResource(resId);
        // A tintColor of 0 clears any earlier filter, so a bar that was tinted before shows the
        // new icon in its own colors.
        if (tintColor != 0) {
            leftView.setColorFilter(tintColor);
        } else {
            leftView.clearColorFilter();
        }
    }

    public void setLeftPadding(int left, int top, int right, int bottom) {
        leftView.setPadding(left, top, right, bottom);
    }

    public void setLeftMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) leftView.getLayoutParams()).setMargins(left, top, right, bottom);
        leftView.requestLayout();
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setCenterTitle(String title) {
        centerView.setText(title);
    }

    public void setCenterColor(int color) {
        centerView.setTextColor(color);
    }

    public void setCenterFontSize(int sp) {
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * @param style Typeface.BOLD 等
     */
    public void setCenterFontStyle(int style) {
        // defaultFromStyle picks the default font family in the given style, so any custom
        // typeface set earlier on the title is replaced.
        centerView.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setRightTitle(String title) {
        rightView.setText(title);
    }

    public void setRightColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightFontSize(int sp) {
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * @param tintColor 图标着色，0 为保持原色
     */
    public void setRightDrawable(int resId, int tintColor) {
        // getDrawable can return null for a resource it cannot load. In that case the right view's
        // compound drawable is cleared below.
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null && tintColor != 0) {
            // mutate() gives this drawable its own state before tinting, so other places that use
            // the same resource are not tinted as well. With tintColor 0 the drawable is used as
            // loaded.
            drawable = drawable.mutate();
            drawable.setTint(tintColor);
        }
        // Places the drawable to the right of the right text at its intrinsic size; passing null
        // removes any drawable shown before.
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setRightPadding(int left, int top, int right, int bottom) {
        rightView.setPadding(left, top, right, bottom);
    }

    public void setRightMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) rightView.getLayoutParams()).setMargins(left, top, right, bottom);
        // The same in-place margin change as setLeftMargin, with a layout pass requested for
        // rightView.
        rightView.requestLayout();
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
