/*
 * Drives the me tab's skill, media and bank-card screens under Robolectric against the local
 * StubServer, and checks what each screen writes to the server's user row or bank_cards table.
 * setUp loads the skills data set, grants camera, storage and audio permissions, opens user 1's me
 * tab and keeps that user's database row in me for the assertions. Each chain of screens is walked
 * with the VerifyApplyTest helpers. A parent opens a child for a result, the child is started,
 * filled and saved, and giveBack returns its result to the parent, innermost child first.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BindBankActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.DynamicvideoActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyAlbumActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.SelectBankCardActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.SkillsManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** U6 skills and prices, U7 my video, album and video price, U11 bank cards. */
@RunWith(RobolectricTestRunner.class)
public class SkillsMediaTest {
    /**
     * User 1's me tab. The skill, video, album and video-price screens are all launched from it,
     * and its labels are read again after each save.
     */
    private MainActivity main;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        Screens.server("data/user-skills.json");
        Screens.freshGallery();
        // Granted before any screen opens, so a permission check in the gallery, camera or
        // recording code finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        main = MeTabTest.openMeTab(1, "小林");
        // User 1's row in the server database, read after each save to see what the screens
        // stored.
        me = StubServer.get().db().find("users", "id", 1);
    }

    /** Adds a skill in SkillsManagerActivity: picks it in SelectSkillsActivity and prices it. */
    private static void addSkill(Activity skills, String name, String price) {
        // The add button opens the skill list for a result; child keeps that request in opened[0]
        // so the chosen skill can be handed back at the end.
        skills.findViewById(R.id.add_btn).performClick();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Activity select = VerifyApplyTest.child(skills, opened);
        // The list fills asynchronously, so the named skill is waited for up to 3000 ms before it
        // is clicked.
        assertTrue(Screens.waitFor(() -> Screens.findShown(select.findViewById(R.id.skill_rv), name) != null, 3000));
        MeScreens.click(select.findViewById(R.id.skill_rv), name);
        ShadowActivity.IntentForResult[] openedPrice = new ShadowActivity.IntentForResult[1];
        // Choosing a skill opens a price screen from the skill list, a second level of for-result
        // screens under the manager.
        Activity priceScreen = VerifyApplyTest.child(select, openedPrice);
        ((EditText) priceScreen.findViewById(R.id.price_et)).setText(price);
        MeScreens.click(priceScreen, "保存");
        // Results return innermost first: the price goes back to the skill list, and only then can
        // the list finish and return to the manager. In the other order, giveBack would wait on a
        // list screen that has not finished.
        VerifyApplyTest.giveBack(select, openedPrice[0], priceScreen);
        VerifyApplyTest.giveBack(skills, opened[0], select);
        // The condition is always false, so this is a fixed 100 ms wait that lets the manager
        // redraw its rows before the next add or assertion.
        Screens.waitFor(() -> false, 100);
    }

    @Test
    public void skillsAreAddedPricedUpToThreeAndSaved() {
        main.findViewById(R.id.skills_title_layout).performClick();
        // The tap on the skills row must produce a SkillsManagerActivity intent within 1000 ms;
        // that intent is then started here.
        Activity skills = Screens.start(MeScreens.next(main, SkillsManagerActivity.class, 1000));
        Screens.waitFor(() -> skills.findViewById(R.id.add_btn) != null, 2000);
        // Two adds on top of the data set's existing skill make three, the count the assertions
        // below rely on.
        addSkill(skills, "健身私教", "130");
        addSkill(skills, "英语陪练", "90");
        // three skills without membership: the add row is gone
        assertNull(skills.findViewById(R.id.add_btn));

        // the first price is changed; an empty price is refused
        skills.findViewById(R.id.price_tv).performClick();
        // The price_tv clicked above is the first match in the layout. The price screen opened
        // here therefore edits the skill later read at index 0 of all_service.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Activity price = VerifyApplyTest.child(skills, opened);
        ((EditText) price.findViewById(R.id.price_et)).setText("");
        MeScreens.click(price, "保存");
        // The toast is read right after the click, with no wait, so the empty-price check happens
        // before any request and the screen stays open for the second try.
        assertEquals("哎呀，您忘记填写技能价格了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.price_et)).setText("180");
        MeScreens.click(price, "保存");
        VerifyApplyTest.giveBack(skills, opened[0], price);

        skills.findViewById(R.id.save_btn).performClick();
        // Saving finishes the manager only after the server accepts the list; up to 3000 ms is
        // allowed.
        assertTrue(Screens.waitFor(skills::isFinishing, 3000));
        assertEquals(3, me.getAsJsonArray("all_service").size());
        assertEquals("180", me.getAsJsonArray("all_service").get(0).getAsJsonObject().get("service_price").getAsString());
        // The me tab refreshes on its own after the save. Slot 3 holds the last skill added with
        // its 90 hourly price, and slot 4 shows the locked label.
        assertTrue(Screens.waitFor(() -> "英语陪练".equals(MeTabTest.text(main, R.id.skill_name3)), 3000));
        assertEquals("90元/时", MeTabTest.text(main, R.id.skill_my3));
        assertEquals("未解锁", MeTabTest.text(main, R.id.skill_name4));
    }

    @Test
    public void videoAlbumAndVideoPriceAreSaved() throws Exception {
        // my video: picked, its first frame and the video uploaded, saved
        MeScreens.click(main, "动态视频");
        Activity video = Screens.start(MeScreens.next(main, DynamicvideoActivity.class, 1000));
        // A small file in the app cache gives the picker a real path. Its bytes only need to
        // exist, since the first frame is supplied through the shadow below.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // the device decodes the clip's first frame
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, frame);
        assertTrue(Screens.waitFor(() -> video.findViewById(R.id.add) != null, 2000));
        video.findViewById(R.id.add).performClick();
        // MeScreens.pick answers the add button's gallery request with the clip.
        MeScreens.pick(clip);
        // a refused save says so and can be pressed again
        String token = me.get("token").getAsString();
        // Replacing the stored token makes the server refuse the save. The real token is kept and
        // put back afterwards, so the retry succeeds.
        me.addProperty("token", "expired");
        video.findViewById(R.id.save_btn).performClick();
        assertTrue(Screens.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The button stays visible after the failure, which is what lets the same button be
        // pressed again.
        assertEquals(View.VISIBLE, video.findViewById(R.id.save_btn).getVisibility());
        me.addProperty("token", token);
        video.findViewById(R.id.save_btn).performClick();
        assertTrue(Screens.waitFor(video::isFinishing, 3000));
        // video_url is checked only for containing the clip's file name.
        assertTrue(me.get("video_url").getAsString().contains("clip"));

        // album: two photos kept, one added, saved in order
        MeScreens.click(main, "相册管理");
        Activity album = Screens.start(MeScreens.next(main, MyAlbumActivity.class, 1000));
        ViewGroup grid = album.findViewById(R.id.album_rv);
        // Two kept photos plus one more cell make three children. Index 2 is that third cell,
        // which opens the picker for the added photo.
        assertTrue(Screens.waitFor(() -> grid.getChildCount() == 3, 2000));
        grid.getChildAt(2).performClick();
        MeScreens.pick(MeScreens.image("p3.png"));
        album.findViewById(R.id.save_btn).performClick();
        assertTrue(Screens.waitFor(album::isFinishing, 3000));
        assertEquals(3, me.getAsJsonArray("photo_arr").size());
        // Order is kept: the first existing photo stays first and the new one lands at index 2.
        assertTrue(me.getAsJsonArray("photo_arr").get(0).getAsString().endsWith("p1.png"));
        assertTrue(me.getAsJsonArray("photo_arr").get(2).getAsString().contains("p3"));

        // video price: saved, and the me tab reloads on the result
        MeScreens.click(main, "视频价格");
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // The video price screen is opened for a result straight from main, so the request is
        // taken here and started by hand.
        opened[0] = MeScreens.nextForResult(main);
        Activity price = Screens.start(opened[0].intent);
        ((EditText) price.findViewById(R.id.price)).setText("");
        price.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记填写视频价格了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.price)).setText("8");
        price.findViewById(R.id.submit_btn).performClick();
        // Handing the result back to main triggers the me tab reload; the 8-per-minute label is
        // then waited for under talent_until.
        VerifyApplyTest.giveBack(main, opened[0], price);
        // The price is stored as a number, so it is compared with a 0.001 tolerance.
        assertEquals(8, me.get("video_price").getAsDouble(), 0.001);
        assertTrue(Screens.waitFor(() -> Screens.findShown(main.findViewById(R.id.talent_until), "8金币/分钟") != null, 3000));
    }

    @Test
    public void bankCardIsBoundAndPicked() {
        // Both bank screens are started from a plain intent rather than through the me tab.
        Activity bind = Screens.start(new Intent(RuntimeEnvironment.getApplication(), BindBankActivity.class));
        // With every field empty, the name check is the one that fires.
        bind.findViewById(R.id.sumbits).performClick();
        assertEquals("哎呀，您忘记填写真实姓名了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.name)).setText("林小林");
        ((EditText) bind.findViewById(R.id.bank_card)).setText("6222021234567890123");
        ((EditText) bind.findViewById(R.id.bank)).setText("工商银行");
        bind.findViewById(R.id.sumbits).performClick();
        assertTrue(Screens.waitFor(bind::isFinishing, 3000));
        // Exactly one card exists afterwards, so the select screen's single row and row 0 of
        // bank_cards are the same card.
        assertEquals(1, StubServer.get().db().all("bank_cards").size());

        Activity select = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SelectBankCardActivity.class));
        ViewGroup cards = select.findViewById(R.id.recyclerview);
        assertTrue(Screens.waitFor(() -> cards.getChildCount() == 1, 3000));
        cards.getChildAt(0).performClick();
        select.findViewById(R.id.sumbits).performClick();
        assertTrue(Screens.waitFor(select::isFinishing, 1000));
        String id = StubServer.get().db().all("bank_cards").get(0).get("id").getAsString();
        // The selection returns that card's server id in the card_id extra of the result intent.
        assertEquals(id, shadowOf(select).getResultIntent().getStringExtra("card_id"));
    }
}
