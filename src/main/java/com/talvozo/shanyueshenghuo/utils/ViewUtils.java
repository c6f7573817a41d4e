/*
 * Two input helpers: one hides the soft keyboard of the window that holds a view, and one moves an
 * EditText's cursor to the end of its text.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 控件工具
 */
public class ViewUtils {

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The window token identifies which window's keyboard to hide, so the view must be
            // attached to a window for this to have an effect.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 光标移到输入框文字末尾
     */
    public static void setEditCursorLast(EditText editText) {
        // The selection index equals the text length, for example 5 for "hello", which puts the
        // cursor after the last character.
        editText.setSelection(editText.getText().length());
    }
}
