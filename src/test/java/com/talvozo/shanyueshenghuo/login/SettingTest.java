/*
 * Covers the settings of logged-in user 1 against a stub server: changing the password, changing
 * the phone with the result passed back to the settings list, the about page, and two ways to log
 * out. Rows of the settings and about lists are tapped through clickRow, and each follow-on screen
 * is reached by starting the intent the previous screen started. Checks combine toasts, user 1's
 * row in the stub database, stored login values, the chat client's current user, and the push
 * SDK's static alias field, read by reflection. The logout tests log the chat client in first so
 * that its logout can be observed.
 */
package com.talvozo.shanyueshenghuo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.UpdatePhoneActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AboutusActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ChangePasswordActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.SettingActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.jpush.android.api.JPushInterface;
import stubserver.Accounts;
import stubserver.StubServer;

/** L5: settings (change password, change phone, about); L6: log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        Screens.server("data/login-setting.json");
        // Every test runs as user 1 of the fixture, whose phone "13800000041" and password "old"
        // are asserted later.
        Screens.login(1);
    }

    private static SettingActivity settings() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /** Clicks the row of a list as a person taps it; answers the row. */
    private static View clickRow(Activity screen, int listId, int rowId, int position) {
        // clickRow does no layout of its own: if no holder is bound at the position,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        RecyclerView list = screen.findViewById(listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap goes to the rowId view inside the row, not to the row view itself; the row is
        // returned so callers can read its other views.
        row.findViewById(rowId).performClick();
        return row;
    }

    /**
     * One column of user 1 in the stub database, read as a string.
     */
    private static String user(String field) {
        return StubServer.get().db().find("users", "id", 1).get(field).getAsString();
    }

    @Test
    public void changePasswordSendsTheNewPasswordOnceBothEntriesMatch() throws Exception {
        SettingActivity settings = settings();
        // Row 0 of the settings menu opens ChangePasswordActivity; the other tests use row 1 for
        // UpdatePhoneActivity and row 2 for AboutusActivity.
        clickRow(settings, R.id.util_menu, R.id.adpter_setting, 0);
        Intent next = Screens.nextStarted(settings, 1000);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity change = Screens.start(next);
        EditText first = change.findViewById(R.id.new_password);
        EditText second = change.findViewById(R.id.repeat_password);

        // Both refusals are asserted without waiting, so the screen raises them itself before any
        // request: differing entries give the mismatch toast, matching 5-character entries give
        // the at-least-8 toast, and the stored "old" password stays.
        first.setText("newpass123");
        second.setText("newpass124");
        change.findViewById(R.id.save_btn).performClick();
        assertEquals("哎呀，您忘记对比两次密码是否一致了", ShadowToast.getTextOfLatestToast());
        first.setText("short");
        second.setText("short");
        change.findViewById(R.id.save_btn).performClick();
        assertEquals("哎呀，密码长度不能少于8位哦", ShadowToast.getTextOfLatestToast());
        assertEquals("old", user("password"));

        first.setText("newpass123");
        second.setText("newpass123");
        change.findViewById(R.id.save_btn).performClick();
        assertTrue(Screens.waitFor(change::isFinishing, 3000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Same digest form as the stored column: each of the 32 bytes is written as two lower-case
        // hex digits, 64 characters in all.
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("newpass123".getBytes(StandardCharsets.UTF_8))) {
            sha.append(String.format("%02x", b));
        }
        assertEquals(sha.toString(), user("password"));
    }

    /** The change-phone screen as the settings open it, with the new phone typed and its code sent. */
    private static Activity updatePhone(SettingActivity settings, String phone) {
        clickRow(settings, R.id.util_menu, R.id.adpter_setting, 1);
        Intent next = Screens.nextStarted(settings, 1000);
        assertEquals(UpdatePhoneActivity.class.getName(), next.getComponent().getClassName());
        Activity update = Screens.start(next);
        // The screen must show user 1's current phone from the fixture before a new one is typed.
        assertEquals("当前手机号：13800000041", ((TextView) update.findViewById(R.id.current_phone_tv)).getText().toString());
        ((EditText) update.findViewById(R.id.phone)).setText(phone);
        update.findViewById(R.id.code_button).performClick();
        // Returns once the stub holds a code for the new phone.
        assertTrue(Screens.waitFor(() -> Accounts.smsCode(phone) != null, 3000));
        return update;
    }

    @Test
    public void changePhoneReturnsTheNewPhoneWhichTheSettingsShow() {
        SettingActivity settings = settings();
        Activity update = updatePhone(settings, "13900000043");
        ((EditText) update.findViewById(R.id.code)).setText(Accounts.smsCode("13900000043"));
        update.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(update::isFinishing, 3000));
        assertEquals("13900000043", user("phone"));
        assertEquals("13900000043", UserInfoHelper.getUserphone(update));
        // The screen must finish with RESULT_OK and carry the new phone in the result intent's
        // "phone" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        Intent result = shadowOf(update).getResultIntent();
        assertEquals("13900000043", result.getStringExtra("phone"));

        // The result is passed back by hand: the intent the settings started for a result is
        // fetched, fed back through receiveResult, and the main looper is idled so that row 1
        // shows the new phone.
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) settings.findViewById(R.id.util_menu)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("13900000043", ((TextView) row.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void changePhoneRefusesAMissingOrWrongCodeAndAPhoneOfAnotherAccount() {
        SettingActivity settings = settings();
        // "13800000042" belongs to another account: a code is still sent, and the final submit
        // with the right code is refused after the missing-code and wrong-code refusals.
        Activity update = updatePhone(settings, "13800000042");
        // An empty code is refused at once with no wait, while the wrong-code and already-bound
        // refusals depend on the stub's answer and are polled for.
        update.findViewById(R.id.sumbit).performClick();
        assertEquals("哎呀，您忘记填写验证码了哦", ShadowToast.getTextOfLatestToast());
        String sent = Accounts.smsCode("13800000042");
        ((EditText) update.findViewById(R.id.code)).setText(sent.equals("0000") ? "1111" : "0000");
        update.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) update.findViewById(R.id.code)).setText(sent);
        update.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // After every refusal the screen stays open, and both the server and the local store keep
        // the old phone.
        assertFalse(update.isFinishing());
        assertEquals("13800000041", user("phone"));
        assertEquals("13800000041", UserInfoHelper.getUserphone(update));
    }

    @Test
    public void aboutOpensTheUsageAgreementPage() {
        SettingActivity settings = settings();
        clickRow(settings, R.id.util_menu, R.id.adpter_setting, 2);
        Intent next = Screens.nextStarted(settings, 1000);
        assertEquals(AboutusActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Screens.start(next);
        // Screens.texts collects the screen's texts; the version line must be among them.
        assertTrue(Screens.texts(about).contains("示例应用 v1.0"));
        View row = clickRow(about, R.id.about_menu, R.id.adpter_about, 0);
        assertEquals("用户使用协议", ((TextView) row.findViewById(R.id.name)).getText().toString());
        Intent web = Screens.nextStarted(about, 1000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must match exactly, including the type query parameter.
        String url = "https://admin.app.example/agreement?type=use_agreement";
        assertEquals(url, web.getStringExtra("url"));
        // WebViewActivity is not started here: its WXShare reaches the WeChat SDK, whose classes fail the JVM's verifier
    }

    /**
     * Reads JPushInterface's static "alias" field by reflection, since the logout test expects it
     * to be null after logout.
     */
    private static String pushAlias() throws Exception {
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return (String) alias.get(null);
    }

    private static void chatLogin() {
        EMClient.getInstance().logout(true);
        // The callback ignores every outcome; success is detected by polling getCurrentUser for up
        // to 3000 ms.
        EMClient.getInstance().login("100041", "pw100041", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        assertTrue(Screens.waitFor(() -> "100041".equals(EMClient.getInstance().getCurrentUser()), 3000));
    }

    @Test
    public void logoutClearsTheLoginTheChatAndThePushAliasThenMessagesAndMeAskForLogin() throws Exception {
        chatLogin();
        // Sets an alias before logout so that its clearing can be seen.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 100041, "100041");
        SettingActivity settings = settings();
        // Everything after this click is checked without waiting: the login flag, token, chat
        // session and alias must already be cleared, and the settings screen must finish and start
        // MainActivity.
        settings.findViewById(R.id.logout_btn).performClick();

        assertFalse(UserInfoHelper.isLogin(settings));
        assertEquals("", UserInfoHelper.getUserToken(settings));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertNull(pushAlias());
        assertTrue(settings.isFinishing());
        Intent next = Screens.nextStarted(settings, 1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Screens.start(next);
        // Once logged out, each of the L4 and L5 tabs must show a dialog whose "去登录" button opens
        // LoginActivity.
        for (int tab : new int[]{R.id.L4, R.id.L5}) {
            main.findViewById(tab).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Screens.find locates the button by its text under the dialog's decor view.
            Screens.find(dialog.getWindow().getDecorView(), "去登录").performClick();
            Intent login = Screens.nextStarted(main, 1000);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
    }

    @Test
    public void applicationLogoutClearsTheLoginAndTheChatAndOpensLoginOverEverything() {
        chatLogin();
        SettingActivity settings = settings();
        // The application-level logout starts LoginActivity through the application context, so
        // the intent is read from the application's shadow rather than from the settings screen.
        application.instance().logout();

        assertFalse(UserInfoHelper.isLogin(settings));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting the login screen checks that it can be created after this logout.
        Screens.start(next);
    }
}
