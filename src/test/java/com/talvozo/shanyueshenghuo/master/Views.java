package com.talvozo.shanyueshenghuo.master;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.base.AppManager;

import org.robolectric.shadows.ShadowDialog;

/** Finds and presses views by the text they show. */
final class Views {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private Views() {
    }

    /** The view under root whose text is text, or null. */
    static TextView withText(View root, String text) {
        return find(root, text, false);
    }

    /** The view under root whose text contains part, or null. */
    static TextView containing(View root, String part) {
        return find(root, part, true);
    }

    /**
     * This is a depth-first search that checks a view before its children. The first match wins,
     * and null means none.
     */
    private static TextView find(View root, String text, boolean part) {
        if (root instanceof TextView) {
            // Trimmed, so spaces around shown text do not defeat an exact match.
            String shown = ((TextView) root).getText().toString().trim();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, part);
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
        // The wait may time out, so the latest dialog is checked again below and null is returned
        // unless it matches and shows.
        Screens.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), millis);
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? (T) d : null;
    }

    /** The row of the list that shows a text containing text (waiting up to millis for it), or null. */
    static View row(RecyclerView list, String text, long millis) {
        View[] found = new View[1];
        Screens.waitFor(() -> {
            // Reset on each poll so a row from an earlier read is not returned.
            found[0] = null;
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (containing(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** Destroys the screens a test left open, so that their bus subscriptions end with the test. */
    static void closeAll() {
        Activity activity;
        // This loops until AppManager holds no screen. removeActivity must take each one out, or
        // the loop never ends.
        while ((activity = AppManager.getAppManager().currentActivity()) != null) {
            // A screen already destroyed is only removed, not destroyed a second time.
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
            AppManager.getAppManager().removeActivity(activity);
        }
    }
}
