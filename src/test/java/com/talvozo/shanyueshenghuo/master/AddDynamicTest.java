/*
 * Publishes dynamics through AddDynamicActivity against a stub server seeded from
 * data/master-dynamics.json while logged in as user 101, then reads the dynamics table to check
 * what arrived. pick presses the add tile, checks that PictureSelector's page opened, and answers
 * it by calling the library's static result listener with one picked file. file makes those files
 * in the cache directory. The tests cover a picture published from the user's own dynamics list
 * and shown there after the result returns, an empty publish that is refused, and a video that
 * opens the player and is published with no pictures.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.master.activity.AddDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** M6: publish a dynamic with pictures or a video picked in PictureSelector; M7: play the video; M2: the list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddDynamicTest {

    @Before
    public void setUp() throws Exception {
        Screens.server("data/master-dynamics.json");
        Screens.freshGallery();
        // Logs in as the same user 101 whose dynamics MasterDynamicActivity is opened for below.
        Screens.login(101);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static List<JsonObject> dynamics() {
        return StubServer.get().db().all("dynamics");
    }

    /** Presses the add tile and answers PictureSelector's page with one file of that type. */
    private static void pick(AddDynamicActivity activity, File file, String mimeType) {
        RecyclerView media = activity.findViewById(R.id.media_rv);
        Screens.waitFor(() -> media.getChildCount() > 0, 1000);
        // The add tile is the last row, after any media already picked, so the last child is the
        // one clicked.
        media.getChildAt(media.getChildCount() - 1).performClick();
        Intent gallery = Screens.nextStarted(activity, 1000);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.getComponent().getClassName());
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setMimeType(mimeType);
        // Calling the static listener stands in for PictureSelector's own page; the idle below
        // runs the UI updates the result posts.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static File file(String name, boolean picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Non-picture files get a short fixed byte sequence instead of a bitmap. The mime
                // type passed to pick is what marks the entry as video.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            }
        }
        return file;
    }

    private static void publish(Activity activity) {
        // Publishing is done by clicking the view that shows 发布 anywhere in the window.
        Views.click(activity.getWindow().getDecorView(), "发布");
    }

    @Test
    public void picturePublishedFromMyDynamicsShowsInTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDynamicActivity.class);
        intent.putExtra("userid", "101");
        MasterDynamicActivity mine = Screens.start(intent);
        assertNotNull(Views.row(mine.findViewById(R.id.dynamic_rv), "今天的晚霞很好看", 5000));
        mine.findViewById(R.id.add_btn).performClick();
        // The add screen is opened for a result, which is why receiveResult below can hand
        // RESULT_OK back to this same request.
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(AddDynamicActivity.class.getName(), open.getComponent().getClassName());

        AddDynamicActivity add = Screens.start(open);
        pick(add, file("leaf.png", true), "image/png");
        ((EditText) add.findViewById(R.id.content_et)).setText("秋天的第一片叶子");
        publish(add);
        assertTrue(Screens.waitFor(add::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The newest row is the last one in the table.
        JsonObject made = dynamics().get(dynamics().size() - 1);
        assertEquals("秋天的第一片叶子", made.get("words").getAsString());
        assertEquals(1, made.getAsJsonArray("img").size());
        assertTrue(made.getAsJsonArray("img").get(0).getAsString().contains("leaf.png"));

        // Returning RESULT_OK to the list screen is what makes it show the new dynamic.
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
        assertNotNull(Views.row(mine.findViewById(R.id.dynamic_rv), "秋天的第一片叶子", 5000));
    }

    @Test
    public void emptyIsRefusedAndAVideoIsPublishedAndPlays() throws Exception {
        AddDynamicActivity add = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AddDynamicActivity.class));
        publish(add);
        assertEquals("哎呀，您忘记填写动态内容了哦", ShadowToast.getTextOfLatestToast());
        // Still two rows: the refused publish wrote nothing.
        assertEquals(2, dynamics().size());

        pick(add, file("clip.mp4", false), "video/mp4");
        RecyclerView media = add.findViewById(R.id.media_rv);
        // With a video picked, the first tile is that video, and clicking it opens
        // VideoPlayerActivity.
        media.getChildAt(0).performClick();
        Intent play = Screens.nextStarted(add, 1000);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Screens.start(play);
        assertFalse(player.isFinishing());
        player.findViewById(R.id.close_iv).performClick();
        // The close button finishes the player only, leaving the add screen open for the publish
        // below.
        assertTrue(player.isFinishing());

        publish(add);
        assertTrue(Screens.waitFor(add::isFinishing, 5000));
        JsonObject made = dynamics().get(dynamics().size() - 1);
        assertTrue(made.get("video_url").getAsString().contains("clip.mp4"));
        // A video dynamic is stored with its file in video_url and an empty img array.
        assertEquals(0, made.getAsJsonArray("img").size());
    }
}
