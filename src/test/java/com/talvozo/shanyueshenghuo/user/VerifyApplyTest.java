/*
 * Walks real-name verification and the three-page master application under Robolectric against the
 * local StubServer. It checks toasts, result codes and the fields written to the logged-in user's
 * database row. It also holds the static helpers that SkillsMediaTest reuses. child starts a
 * screen that a parent opened for a result, giveBack waits for that child to finish and feeds its
 * result into the parent, and faceCheck runs the face screen between the two. Nested chains are
 * unwound innermost first. setUp loads the apply data set and grants camera, storage and audio
 * permissions before each test.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.realname.FaceOnlineVerifyActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity1;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity2;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity3;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterResultActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ExchangeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** U4 real-name verification, U5 applying to become a master. */
@RunWith(RobolectricTestRunner.class)
public class VerifyApplyTest {

    @Before
    public void setUp() throws Exception {
        Screens.server("data/user-apply.json");
        Screens.freshGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    static String text(Activity activity, int id) {
        // A missing id or a view that is not a TextView fails with an exception here, not with an
        // assertion message.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The child screen the parent opened for a result, started; opened[0] keeps the request. */
    static Activity child(Activity parent, ShadowActivity.IntentForResult[] opened) {
        // The parent's latest for-result request is kept in opened[0], because giveBack later
        // needs that same intent to match the child's result to it.
        opened[0] = MeScreens.nextForResult(parent);
        return Screens.start(opened[0].intent);
    }

    static void giveBack(Activity parent, ShadowActivity.IntentForResult opened, Activity child) {
        // Fails unless the child finishes within 3000 ms. Then the child's result code and intent
        // are delivered to the parent as the answer to the stored request.
        assertTrue(Screens.waitFor(child::isFinishing, 3000));
        shadowOf(parent).receiveResult(opened.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idling the main looper runs the parent's result handling and whatever it posts, so
        // callers can assert on the parent right after giveBack returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the face check that the parent opened: takes a photo, uploads it, hands the url back. */
    static void faceCheck(Activity parent, String name) {
        // The parent must already have asked for the face screen. Its class and the name label are
        // checked before the photo step.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Activity face = child(parent, opened);
        assertEquals(FaceOnlineVerifyActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        assertEquals("姓名：" + name, text(face, R.id.name_tv));
        face.findViewById(R.id.start_btn).performClick();
        // The start button requests a camera capture. No camera runs; the request is answered
        // directly below.
        ShadowActivity.IntentForResult camera = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The capture result carries an 8×8 bitmap in the data extra, the thumbnail key
        // ACTION_IMAGE_CAPTURE uses when no output file is given.
        shadowOf(face).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        giveBack(parent, opened[0], face);
    }

    @Test
    public void verificationNeedsBothFieldsAndAValidNumberAndIsStored() {
        // Logs in user 2 and returns that user's database row, read later to see what the screen
        // stored.
        JsonObject me = Screens.login(2);
        Activity verified = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VerifiedActivity.class));
        // Empty fields are refused before any request, name first and then ID number, so each
        // toast can be read right after its click.
        verified.findViewById(R.id.submit_btn).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) verified.findViewById(R.id.name_et)).setText("阿青");
        verified.findViewById(R.id.submit_btn).performClick();
        assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) verified.findViewById(R.id.idcard_et)).setText("12345");
        // A malformed number still goes through the face check. The format error only appears
        // after it, and real_name_authentication stays "0".
        verified.findViewById(R.id.submit_btn).performClick();
        faceCheck(verified, "阿青");
        assertTrue(Screens.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("0", me.get("real_name_authentication").getAsString());

        ((EditText) verified.findViewById(R.id.idcard_et)).setText("110101199605010022");
        // An 18-digit number passes. After the second face check the screen finishes with
        // RESULT_OK and stores the flag, the number and the face photo's url.
        verified.findViewById(R.id.submit_btn).performClick();
        faceCheck(verified, "阿青");
        assertTrue(Screens.waitFor(verified::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(verified).getResultCode());
        assertEquals("1", me.get("real_name_authentication").getAsString());
        assertEquals("110101199605010022", me.get("id_card_number").getAsString());
        assertTrue(me.get("certification_avatar").getAsString().contains("face_verify"));
    }

    @Test
    public void applicationRunsThroughThreePagesAndIsApproved() throws Exception {
        JsonObject me = Screens.login(2);
        // One request holder is reused for the cover, album, skills and video-price screens. This
        // works only because each screen is given back before the next one is opened.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        MainActivity main = MeTabTest.openMeTab(2, "阿青");
        MeScreens.click(main, "申请达人");
        Activity page1 = Screens.start(MeScreens.next(main, ApplyMasterPageActivity1.class, 3000));
        ((EditText) page1.findViewById(R.id.name_et)).setText("阿青");
        ((EditText) page1.findViewById(R.id.idcard_et)).setText("12345");
        page1.findViewById(R.id.submit_btn).performClick();
        // Page 1 repeats the verification flow: name, ID number and a face check, with the same
        // format error for a short number.
        faceCheck(page1, "阿青");
        assertTrue(Screens.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // a number changed after the face check is checked again before it is saved
        ((EditText) page1.findViewById(R.id.idcard_et)).setText("110101199605010022");
        page1.findViewById(R.id.submit_btn).performClick();
        faceCheck(page1, "阿青");
        // Once the second face check succeeds, one more submit is needed before page 1 moves on to
        // page 2.
        page1.findViewById(R.id.submit_btn).performClick();
        Intent next = MeScreens.next(page1, ApplyMasterPageActivity2.class, 3000);
        // The verification flag must already be set when page 2 is requested.
        assertEquals("1", me.get("real_name_authentication").getAsString());

        // page 2: the profile comes filled in; the cover is still missing
        Activity page2 = Screens.start(next);
        assertEquals("阿青", text(page2, R.id.nikename_tv));
        page2.findViewById(R.id.submit_btn).performClick();
        // The nickname comes prefilled, so the only thing submit still complains about is the
        // missing cover.
        assertEquals("哎呀，您忘记上传封面了哦", ShadowToast.getTextOfLatestToast());
        MeScreens.click(page2, "封面");
        Activity cover = child(page2, opened);
        // The empty cover cell opens the gallery. Picking and saving returns the cover to page 2,
        // whose cover label then reads as uploaded.
        cover.findViewById(R.id.empty_layout).performClick();
        MeScreens.pick(MeScreens.image("apply-cover.png"));
        cover.findViewById(R.id.save_btn).performClick();
        giveBack(page2, opened[0], cover);
        assertEquals("已上传", text(page2, R.id.cover_tv));
        page2.findViewById(R.id.submit_btn).performClick();
        next = MeScreens.next(page2, ApplyMasterPageActivity3.class, 3000);

        // page 3: album (one photo compressed, one small one not), a priced skill, the video price
        Activity page3 = Screens.start(next);
        page3.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记上传相册照片了哦", ShadowToast.getTextOfLatestToast());
        MeScreens.click(page3, "相册");
        Activity album = child(page3, opened);
        // Waits for the album list to show a cell; the result is not asserted, but the click below
        // fails if the list stayed empty.
        Screens.waitFor(() -> ((android.view.ViewGroup) album.findViewById(R.id.album_rv)).getChildCount() > 0, 2000);
        ((android.view.ViewGroup) album.findViewById(R.id.album_rv)).getChildAt(0).performClick();
        // Two images are picked in one gallery request.
        MeScreens.pick(MeScreens.image("album-1.png"), MeScreens.image("album-2-raw.png"));
        album.findViewById(R.id.save_btn).performClick();
        giveBack(page3, opened[0], album);
        assertEquals("已上传", text(page3, R.id.album_tv));

        MeScreens.click(page3, "技能");
        // Skills manager, skill list and price screen nest three levels deep. They are given back
        // price first, then list, then manager.
        Activity skills = child(page3, opened);
        ShadowActivity.IntentForResult[] openedSelect = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> skills.findViewById(R.id.add_btn) != null, 2000);
        skills.findViewById(R.id.add_btn).performClick();
        Activity select = child(skills, openedSelect);
        assertTrue(Screens.waitFor(() -> Screens.findShown(select.findViewById(R.id.skill_rv), "摄影跟拍") != null, 3000));
        MeScreens.click(select.findViewById(R.id.skill_rv), "摄影跟拍");
        ShadowActivity.IntentForResult[] openedPrice = new ShadowActivity.IntentForResult[1];
        Activity price = child(select, openedPrice);
        ((EditText) price.findViewById(R.id.price_et)).setText("200");
        MeScreens.click(price, "保存");
        giveBack(select, openedPrice[0], price);
        giveBack(skills, openedSelect[0], select);
        skills.findViewById(R.id.save_btn).performClick();
        giveBack(page3, opened[0], skills);
        // The skills label counts the priced skills, so one added skill reads as one.
        assertEquals("1个", text(page3, R.id.skills_tv));

        MeScreens.click(page3, "视频价格");
        Activity videoPrice = child(page3, opened);
        ((EditText) videoPrice.findViewById(R.id.price)).setText("6");
        videoPrice.findViewById(R.id.submit_btn).performClick();
        giveBack(page3, opened[0], videoPrice);
        assertEquals("6金币/分钟", text(page3, R.id.video_price_tv));

        // The final submit finishes page 3 and makes user 2 a master. It stores the two album
        // photos, the cover and the 200 skill price.
        page3.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(page3::isFinishing, 3000));
        assertEquals("1", me.get("is_master").getAsString());
        assertEquals(2, me.getAsJsonArray("photo_arr").size());
        assertTrue(me.get("cover").getAsString().contains("apply-cover"));
        assertEquals("200", me.getAsJsonArray("all_service").get(0).getAsJsonObject().get("service_price").getAsString());

        // the me tab reloads as a master; applying again shows the approval
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.img_dr).getVisibility() == android.view.View.VISIBLE, 3000));
        main.findViewById(R.id.user_exchagne).performClick();
        assertNotNull(MeScreens.next(main, ExchangeActivity.class, 1000));
    }

    @Test
    public void anApplicationWithoutASkillIsRefusedWithTheReason() {
        // For user 3 the apply button skips page 1 and opens page 2 directly. Pages 2 and 3 then
        // submit without any field being filled in this test.
        MainActivity main = MeTabTest.openMeTab(3, "小木");
        MeScreens.click(main, "申请达人");
        Intent next = MeScreens.next(main, ApplyMasterPageActivity2.class, 3000);
        Activity page2 = Screens.start(next);
        page2.findViewById(R.id.submit_btn).performClick();
        Activity page3 = Screens.start(MeScreens.next(page2, ApplyMasterPageActivity3.class, 3000));
        // Page 3 still finishes without a skill, but the server leaves is_master at "0".
        page3.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(page3::isFinishing, 3000));
        assertEquals("0", StubServer.get().db().find("users", "id", 3).get("is_master").getAsString());

        MeScreens.click(main, "申请达人");
        // After the refused application, the apply button opens the result screen instead of page
        // 2, and it shows the server's reason.
        next = MeScreens.next(main, ApplyMasterResultActivity.class, 3000);
        Activity result = Screens.start(next);
        assertEquals("请至少添加一项技能", text(result, R.id.error_tv));
        // editing goes back to the application pages with the application, its birthday as the user gave it
        result.findViewById(R.id.edit_btn).performClick();
        next = MeScreens.next(result, ApplyMasterPageActivity2.class, 1000);
        // The edit button passes the application as the serializable data extra; getBirthdayCh
        // must give the birthday back as 1990-01-01.
        assertEquals("1990-01-01", ((ApplyUserData) next.getSerializableExtra("data")).getBirthdayCh());
    }
}
