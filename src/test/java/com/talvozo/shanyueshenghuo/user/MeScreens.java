/*
 * Test helpers for the me-tab screens. click finds a shown view by its text and presses it or its
 * nearest clickable ancestor; next and nextForResult drain the shadow activity's queues of started
 * screens; image, pick and picked build the answers PictureSelector would give for picked files,
 * through its static result listener or as a result intent.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.talvozo.shanyueshenghuo.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Small helpers for the me-tab tests: press a view by its text, a PictureSelector answer. */
final class MeScreens {
    private MeScreens() {
    }

    /** Presses the view showing text (or its nearest clickable parent). */
    static void click(View root, String text) {
        // Throws an AssertionError when no shown view carries the text.
        View view = Screens.findShown(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs while the parent is a View, so a label inside a clickable row presses the row; if
        // no ancestor is clickable, the topmost View is pressed.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started screen of the given type (others started before it are passed over), or null. */
    static Intent next(Activity activity, Class<?> type, long millis) {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> {
            Intent intent;
            // Each intent taken is removed from the queue, so those of other types are discarded;
            // the result stays null if none matched within millis.
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, millis);
        return next[0];
    }

    /** The next screen started for a result (the gallery passed over). */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult next;
        do {
            // Requests for gallery screens are discarded; null once the queue runs out.
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && isGallery(next.intent));
        return next;
    }

    private static boolean isGallery(Intent intent) {
        // A gallery screen is one whose component class lies under the com.luck. package.
        return intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.luck.");
    }

    /** Presses the confirm button of the picker dialog on top. */
    static void confirmPicker() {
        // Needs a dialog on top; confirms whatever the picker currently shows.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** A small PNG written to the app's cache folder. */
    static File image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8x8 bitmap filled with one opaque colour is written as PNG at full quality; a file of
        // the same name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands the picked files to the listener that the screen gave PictureSelector's forResult. */
    static void pick(File... files) throws Exception {
        // Relies on the screen having opened the picker, which left its result listener in
        // PictureSelectionConfig; the looper is then idled so the screen handles the files.
        PictureSelectionConfig.listener.onResult(media(files));
        shadowOf(Looper.getMainLooper()).idle();
        // a person takes a while before the next pick; the gallery ignores opens within 800 ms
        Screens.freshGallery();
    }

    /** The intent PictureSelector answers with for the picked files. */
    static Intent picked(File... files) {
        return PictureSelector.putIntentResult(media(files));
    }

    /** Media as PictureSelector gives them; a file named "*-raw.*" is small and so left uncompressed. */
    private static List<LocalMedia> media(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File file : files) {
            // For example avatar.png is marked compressed and cut with both paths set to the file
            // itself, while a-raw.png gets neither flag and null paths.
            boolean compressed = !file.getName().contains("-raw.");
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setCompressed(compressed);
            media.setCompressPath(compressed ? file.getAbsolutePath() : null);
            media.setCut(compressed);
            media.setCutPath(compressed ? file.getAbsolutePath() : null);
            // Only .mp4 names count as video; every other file is reported as image/png.
            media.setMimeType(file.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
            list.add(media);
        }
        return list;
    }
}
