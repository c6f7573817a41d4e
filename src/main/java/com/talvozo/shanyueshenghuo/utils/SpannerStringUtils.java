/*
 * Builds styled text in which everything from a given index to the end is drawn in one fixed
 * foreground color.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannerStringUtils {
    /**
     * 在start后的文字字体颜色高亮
     */
    public static SpannableString foreground(String txt, int start) {
        SpannableString spannableString = new SpannableString(txt);
        // The span runs from start up to txt.length(); a start outside 0..length makes setSpan
        // throw.
        spannableString.setSpan(new ForegroundColorSpan(0xffffb829), start, txt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }
}
