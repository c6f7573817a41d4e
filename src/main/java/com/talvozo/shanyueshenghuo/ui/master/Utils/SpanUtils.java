/*
 * Builds the text for a list of people who liked a post. Nicknames are joined with a full-width
 * comma, and each name gets its own ClickableSpan that colours it and reports its GoodData to the
 * listener. Null entries are skipped.
 */
package com.talvozo.shanyueshenghuo.ui.master.Utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;

import java.util.List;

/**
 * 动态相关的富文本
 */
public class SpanUtils {

    /**
     * 点赞人列表："张三，李四"，每个名字可点击，点击时回调listener.onClickGoodPerson
     */
    public static SpannableStringBuilder makePraiseSpan(Context context, final GoodPersonClickListener listener, List<GoodData> goodList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null list gives an empty builder instead of failing.
        if (goodList == null) {
            return builder;
        }
        // The colour is looked up once and captured by every span.
        final int nameColor = ContextCompat.getColor(context, R.color.dynamic_name_color);
        for (int i = 0; i < goodList.size(); i++) {
            final GoodData goodData = goodList.get(i);
            // A null entry adds neither a name nor a separator.
            if (goodData == null) {
                continue;
            }
            // The separator goes only before names after the first. For ["A", null, "B"] the
            // result is "A，B".
            if (builder.length() > 0) {
                builder.append("，");
            }
            String name = goodData.getNickname() == null ? "" : goodData.getNickname();
            // start is taken after the separator is appended, so the span covers just the name: in
            // "A，B", B's span runs from 2 to 3.
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // With a null listener the name is still styled, but tapping it does nothing.
                    if (listener != null) {
                        listener.onClickGoodPerson(goodData);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Names show in the name colour with no underline.
                    ds.setColor(nameColor);
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
