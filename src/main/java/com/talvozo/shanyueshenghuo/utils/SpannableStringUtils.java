/*
 * Collects text segments with per-segment styles: the current segment's text, color and bold flag
 * wait in the Builder until append or create flushes them into the SpannableStringBuilder as spans
 * over exactly that segment. Styles set before the first append apply to the text given to
 * getBuilder. create returns the internal builder itself, so appends made after it still change
 * the returned text.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 分段设置样式的文字：getBuilder(第一段).setForegroundColor(..).append(下一段).setBold()...create()
 * 每个样式方法作用于最近一次加入的一段文字。
 */
public class SpannableStringUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * The pending segment; null once flushed, which makes a repeated flush do nothing.
         */
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForegroundColor;
        private boolean isBold;

        private Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        /** 设置当前一段的文字颜色 */
        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForegroundColor = true;
            return this;
        }

        /** 当前一段加粗 */
        public Builder setBold() {
            this.isBold = true;
            return this;
        }

        /** 结束当前一段，开始新的一段 */
        public Builder append(CharSequence text) {
            applyLast();
            this.text = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // After create, text is null, so calling create again adds nothing and the last
            // segment is not duplicated.
            if (text == null) {
                return;
            }
            // E.g. "Total: " then "99": the first flush spans 0 to 7 and the second 7 to 9, so a
            // color set after append("99") styles only "99".
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (hasForegroundColor) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking
                // this style.
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            // Resetting the flags makes each style call apply to one segment only.
            hasForegroundColor = false;
            isBold = false;
        }
    }
}
