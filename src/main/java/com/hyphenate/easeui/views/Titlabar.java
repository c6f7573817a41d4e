/*
 * Adds nothing to the app's title bar; both constructors pass their arguments straight to it.
 */
package com.hyphenate.easeui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天界面与网页页使用的标题栏，即 App 的标题栏
 */
public class Titlabar extends com.talvozo.shanyueshenghuo.ui.base.customviews.views.Titlabar {

    public Titlabar(Context context) {
        super(context);
    }

    public Titlabar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
