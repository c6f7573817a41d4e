package com.talvozo.shanyueshenghuo.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Small helpers for the me-tab tests: find and press a view by its text, a PictureSelector answer. */
final class MeScreens {
    private MeScreens() {
    }

    static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view showing text (or its nearest clickable parent). */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the confirm button of the picker dialog on top. */
    static void confirmPicker() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** A small PNG written to the app's cache folder. */
    static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands the picked files to the listener that the screen gave PictureSelector's forResult. */
    static void pick(File... files) {
        PictureSelectionConfig.listener.onResult(media(files));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent PictureSelector answers with for the picked files. */
    static Intent picked(File... files) {
        return PictureSelector.putIntentResult(media(files));
    }

    private static List<LocalMedia> media(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setCompressPath(file.getAbsolutePath());
            media.setCompressed(true);
            media.setCutPath(file.getAbsolutePath());
            media.setCut(true);
            media.setMimeType(file.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
            list.add(media);
        }
        return list;
    }
}
