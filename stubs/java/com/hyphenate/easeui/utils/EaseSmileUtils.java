// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): emoticon text.
// The app ships no emoticon images, so emoticon codes stay as the text they are.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
