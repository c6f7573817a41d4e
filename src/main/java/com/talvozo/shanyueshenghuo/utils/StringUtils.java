/*
 * Static string helpers that convert any value to text without nulls, build an image-resize query
 * suffix, check mainland mobile numbers, and color each occurrence of a keyword inside a
 * TextView's text with foreground-color spans.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 关键字高亮的颜色 */
    private static final int HIGH_LIGHT_COLOR = Color.parseColor("#8C54F5");

    /**
     * 任意值转字符串，null转为""（从不返回null）
     */
    public static String getValue(Object value) {
        // String.valueOf handles numbers and any object; only null maps to the empty string, so
        // callers can concatenate the result without a null check.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 图片地址后缀：让图片服务按size像素宽度返回缩略图
     */
    public static String getImageSizeSuffixStr(int size) {
        // For size 200 the suffix ends in w_200; it starts with '?', so it fits only an image URL
        // that has no query string yet.
        return "?x-oss-process=image/resize,w_" + size;
    }

    /**
     * 是否为11位大陆手机号（1开头，第二位3-9）
     */
    public static boolean isPhoneNO(String phone) {
        // trim() lets surrounding spaces pass, so " 13800000000 " matches; anything other than
        // exactly 11 digits after trimming fails.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    /**
     * 显示text，并高亮其中出现的每一处keyword
     */
    public static void setTextHighLight(TextView textView, String keyword, String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // An empty keyword is skipped because indexOf("") matches at every position, and with
        // length 0 the loop would never advance.
        if (keyword != null && keyword.length() > 0) {
            int index = text.indexOf(keyword);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(HIGH_LIGHT_COLOR), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of each hit, so matches never overlap: keyword
                // "aa" in "aaa" colors only characters 0 to 1.
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        textView.setText(spannable);
    }
}
