package com.talvozo.shanyueshenghuo.master;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.Screens;

import org.robolectric.shadows.ShadowDialog;

/** Finds and presses views by the text they show. */
final class Views {
    private Views() {
    }

    /** The shown view under root whose text is text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view showing text under root. */
    static void click(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** The latest dialog once it is of the given type and showing (waiting up to millis), or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type, long millis) {
        Screens.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), millis);
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? (T) d : null;
    }
}
