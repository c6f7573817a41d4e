/*
 * Drives the profile-completion screen and the phone-binding screen under Robolectric against a
 * stub server seeded from data/login-perfect.json, then checks both the server's user rows and
 * what the app keeps locally. setUp logs the chat client out, grants permissions and simulates a
 * location fix so that each test starts from the same state. The helpers perfect, fill, pickAvatar
 * and submitAndCheck must run in that order. The address must resolve first, the pickers set the
 * values submitAndCheck later expects on the server, and a submit only passes once an avatar is
 * picked. The binding tests reach PerfectActivity or MainActivity through the intent the bind
 * screen itself starts.
 */
package com.talvozo.shanyueshenghuo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.BindPhoneActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.PerfectActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.Accounts;
import stubserver.StubServer;

/** L2: complete the profile; L3: bind a phone after a third-party login, then complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class PerfectTest {

    @Before
    public void setUp() throws Exception {
        Screens.server("data/login-perfect.json");
        // Logging out first keeps a chat login left over from an earlier test from satisfying the
        // getCurrentUser checks at the end of a test.
        EMClient.getInstance().logout(true);
        Screens.freshGallery();
        Context app = RuntimeEnvironment.getApplication();
        // These are granted up front so that PerfectActivity can read the location without a
        // permission prompt, which perfect waits on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CHANGE_WIFI_STATE);
        // This is the fix the screen's address is expected to resolve to a text containing 黄浦区.
        // Its time is set to now so it reads as a current fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Starts PerfectActivity with the given token in the "token" extra and returns only after the
     * address field has filled from the simulated location, failing after 3000 ms.
     */
    private static Activity perfect(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectActivity.class);
        intent.putExtra("token", token);
        Activity screen = Screens.start(intent);
        TextView address = screen.findViewById(R.id.address);
        assertTrue("the location fills the address", Screens.waitFor(() -> address.getText().toString().contains("黄浦区"), 3000));
        return screen;
    }

    /** Fills nickname, sex, birthday and region as a person does, through the pickers' confirm. */
    private static void fill(Activity screen, String nickname) {
        ((EditText) screen.findViewById(R.id.nike_name)).setText(nickname);
        // Each box opens a picker dialog, and the latest dialog is the one just opened. Pressing
        // 确定 accepts the picker's default, which the asserts below pin as 男 and 1998-02-01.
        for (int box : new int[]{R.id.sex_box, R.id.time_day_box, R.id.address_label}) {
            screen.findViewById(box).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            Screens.click(picker.getWindow().getDecorView(), "确定");
        }
        assertEquals("男", ((TextView) screen.findViewById(R.id.sex)).getText().toString());
        assertEquals("1998-02-01", ((TextView) screen.findViewById(R.id.time_day)).getText().toString());
    }

    /** Picks the avatar: PictureSelector opens and hands back the cropped and compressed picture. */
    private static void pickAvatar(Activity screen) throws Exception {
        screen.findViewById(R.id.select_img).performClick();
        // The click has to start another activity within 1000 ms; its intent is only checked for
        // presence, because the pick is answered directly below.
        Intent next = Screens.nextStarted(screen, 1000);
        assertNotNull("PictureSelector opens", next);
        File file = new File(screen.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG is written so that the crop and compress paths handed back point at
            // an actual file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // The original path is a content URI, while the cut and compress paths both name the cache
        // file. Because compressed is set, the upload is expected to use that file, which is why
        // the server's avatar must contain "avatar.png".
        media.setPath("content://media/external/images/media/7");
        media.setCutPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        // This calls PictureSelector's static result listener directly in place of its gallery
        // page, so the listener must already be set by the click above.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Idling the main looper runs the UI work the result posted; without it the avatar view
        // would not yet be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img).getVisibility());
    }

    /** Submits and checks that the profile reached the server and the login is stored with the token. */
    private static void submitAndCheck(Activity screen, JsonObject user, String nickname) {
        screen.findViewById(R.id.sumbit).performClick();
        // Waits up to 5000 ms for the next screen; on failure the message carries the latest
        // toast, which usually explains a refused submit.
        Intent next = Screens.nextStarted(screen, 5000);
        assertNotNull("submitted; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(nickname, user.get("nickname").getAsString());
        // The 男 chosen in fill reaches the server as gender "1".
        assertEquals("1", user.get("gender").getAsString());
        assertEquals("1998-02-01", user.get("birthday").getAsString());
        // The region confirmed in fill arrives as three separate ids for province, city and
        // district.
        assertEquals("110000", user.get("province_id").getAsString());
        assertEquals("110100", user.get("city_id").getAsString());
        assertEquals("110101", user.get("district_id").getAsString());
        assertTrue(user.get("avatar").getAsString().contains("avatar.png"));
        // The token saved locally must equal the server row's token. In the bind flow that is the
        // token the bind produced, not one the test typed.
        assertEquals(user.get("token").getAsString(), UserInfoHelper.getUserToken(screen));
        assertEquals("true", String.valueOf(UserInfoHelper.isImprove_personal_info(screen)));
        String uniqueId = user.get("unique_id").getAsString();
        // The chat login finishes asynchronously, so the test waits up to 3000 ms for the current
        // chat user to become the row's unique_id.
        assertTrue(Screens.waitFor(() -> uniqueId.equals(EMClient.getInstance().getCurrentUser()), 3000));
    }

    @Test
    public void newUserCompletesTheProfileWithAvatarAndRegionAndGoesToMain() throws Exception {
        Activity screen = perfect("tok-new-21");
        fill(screen, "小新");
        pickAvatar(screen);
        // The server row with id 1 is expected to end up holding the submitted profile.
        submitAndCheck(screen, StubServer.get().db().find("users", "id", 1), "小新");
    }

    @Test
    public void missingNicknameOrAvatarAndARefusedNicknameStayOnTheScreen() throws Exception {
        Activity screen = perfect("tok-new-21");
        // With nothing filled, the nickname check fires first, so the avatar message only appears
        // once a nickname exists.
        screen.findViewById(R.id.sumbit).performClick();
        assertEquals("哎呀，您忘记填写昵称了哦哦", ShadowToast.getTextOfLatestToast());
        fill(screen, "小新");
        screen.findViewById(R.id.sumbit).performClick();
        assertEquals("哎呀，您忘记上传头像了哦", ShadowToast.getTextOfLatestToast());

        pickAvatar(screen);
        ((EditText) screen.findViewById(R.id.nike_name)).setText("一二三四五六七八九十一二三四五六七");
        screen.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Nothing may start within 200 ms; null here means the screen stayed.
        assertNull(Screens.nextStarted(screen, 200));
        // The refused submit must leave the row without a nickname at all.
        assertTrue(!StubServer.get().db().find("users", "id", 1).has("nickname"));
    }

    @Test
    public void thirdPartyUserBindsANewPhoneThenCompletesTheProfileWithTheBoundToken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("openid", "wx-open-1");
        intent.putExtra("social_type", "2");
        Activity bind = Screens.start(intent);
        ((EditText) bind.findViewById(R.id.user)).setText("13700000023");
        bind.findViewById(R.id.code_button).performClick();
        // Accounts.smsCode stays null until the stub server has sent a code to that number.
        assertTrue(Screens.waitFor(() -> Accounts.smsCode("13700000023") != null, 3000));
        ((EditText) bind.findViewById(R.id.pass)).setText(Accounts.smsCode("13700000023"));
        bind.findViewById(R.id.sumbit).performClick();

        Intent next = Screens.nextStarted(bind, 3000);
        assertEquals(PerfectActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = StubServer.get().db().find("users", "phone", "13700000023");
        // With social_type "2" the openid is stored in the openid_2 field of the row that now owns
        // the phone.
        assertEquals("wx-open-1", user.get("openid_2").getAsString());
        assertEquals(user.get("token").getAsString(), next.getStringExtra("token"));

        // Starting the very intent the bind screen produced makes PerfectActivity use the token
        // from the bind.
        Activity screen = Screens.start(next);
        assertTrue(Screens.waitFor(() -> ((TextView) screen.findViewById(R.id.address)).getText().toString().contains("黄浦区"), 3000));
        fill(screen, "微信用户");
        pickAvatar(screen);
        submitAndCheck(screen, user, "微信用户");
    }

    @Test
    public void bindingAnExistingCompleteUserGoesToMainAndAWrongCodeBindsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("openid", "wx-open-2");
        intent.putExtra("social_type", "2");
        Activity bind = Screens.start(intent);
        // With the phone field empty, asking for a code only shows the phone-number toast.
        bind.findViewById(R.id.code_button).performClick();
        assertEquals("哎呀，要填写正确的手机号码哦", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.user)).setText("13800000022");
        bind.findViewById(R.id.code_button).performClick();
        assertTrue(Screens.waitFor(() -> Accounts.smsCode("13800000022") != null, 3000));
        String sent = Accounts.smsCode("13800000022");
        ((EditText) bind.findViewById(R.id.pass)).setText(sent.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.sumbit).performClick();
        assertNull(Screens.nextStarted(bind, 1000));
        JsonObject user = StubServer.get().db().find("users", "id", 2);
        // The failed attempt must not attach the openid to user 2.
        assertTrue(!user.has("openid_2"));

        ((EditText) bind.findViewById(R.id.pass)).setText(sent);
        bind.findViewById(R.id.sumbit).performClick();
        Intent next = Screens.nextStarted(bind, 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-open-2", user.get("openid_2").getAsString());
        // This is an existing, already complete user, so the bind goes straight to MainActivity
        // and stores that user's token locally.
        assertEquals(user.get("token").getAsString(), UserInfoHelper.getUserToken(bind));
        assertTrue(Screens.waitFor(() -> "100022".equals(EMClient.getInstance().getCurrentUser()), 3000));
    }
}
