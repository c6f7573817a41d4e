package com.talvozo.shanyueshenghuo.me2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for the me-tab screen tests: find and press views by text, read toasts and dialogs. */
final class Ui {
    private Ui() {
    }

    /** The first shown view under root whose text equals text, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view with that text in the dialog shown last. */
    static void pressInDialog(String text) {
        // The latest dialog may already be dismissed. Nothing here checks that it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = withText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        button.performClick();
    }

    /** Turns the first wheel of the picker shown last to index and confirms. */
    static void pick(int index) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View wheel = first(root, Class.forName("com.bigkoo.pickerview.view.WheelView"));
        java.lang.reflect.Method set = wheel.getClass().getDeclaredMethod("setCurrentItem", int.class);
        set.setAccessible(true);
        set.invoke(wheel, index);
        pressInDialog("确定");
    }

    /**
     * Unlike withText, this does not check that views are shown.
     */
    private static View first(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the photo picker that the screen opened last with new image files (as the gallery would). */
    static void pickPhotos(int count) throws Exception {
        java.util.List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            java.io.File file = java.io.File.createTempFile("photo" + i, ".png");
            file.deleteOnExit();
            // The last byte is the index, so each file's contents differ.
            java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(file.getAbsolutePath());
            picked.add(media);
        }
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(picked);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with that text. */
    static boolean toastIs(String text) {
        // Passes only if the latest toast equals the text within ten seconds. An earlier toast
        // with that text does not count.
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Waits until the list holds n rows, then lays it out. */
    static boolean rows(RecyclerView list, int n) {
        return Screens.waitFor(() -> {
            // Robolectric does not lay out on its own. A 480 by 4000 size lets every row of these
            // short lists bind, and is redone on each poll as data arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            // A list with no adapter yet counts as not ready.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
        }, 10000);
    }

    /** The row view at position of a laid-out list. */
    static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when no view holder is bound at that position, including
        // on an empty list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a TextView of the screen. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The laid-out row of the list that shows text, or null. */
    static View rowWith(RecyclerView list, String text) {
        // Lays the list out; on an empty list this throws, which is why press checks the count
        // first.
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row showing rowText, then presses its control showing button. */
    static void press(RecyclerView list, String rowText, String button) {
        // A one-slot array carries the found view out of the lambda.
        View[] found = new View[1];
        Screens.waitFor(() -> {
            View row = list.getAdapter().getItemCount() > 0 ? rowWith(list, rowText) : null;
            return row != null && (found[0] = withText(row, button)) != null;
        }, 10000);
        // The wait's result is ignored; a timeout shows up here as a missing button.
        if (found[0] == null) {
            throw new AssertionError("no \"" + button + "\" in the row of \"" + rowText + "\"");
        }
        found[0].performClick();
    }

    static String texts(Activity activity) {
        // Joined with "|", so contains() on the result matches parts of texts, not only whole
        // texts.
        return String.join("|", Screens.texts(activity));
    }
}
