/*
 * Exercises the phone login and WeChat login flows against a stub server, following each started
 * intent into the next screen the way the app navigates. codeScreen and typeCode drive the SMS
 * path, and wechatAnswers hands a hand-built SendAuth response to Screens to stand in for WeChat's
 * callback. Results are checked in three places: the next activity's class and extras, the users
 * table of the stub database, and the app's stored login values together with the chat client's
 * current user.
 */
package com.talvozo.shanyueshenghuo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.PhoneCode;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.BindPhoneActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.PerfectActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.PhoneCodeActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.StubServer;

/** L1: log in by phone and SMS code; WeChat login, which goes on to L3 (bind a phone). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Screens.server("data/login-login.json");
        // Logging the chat client out first stops a session left over from another test from
        // satisfying the current-user check.
        EMClient.getInstance().logout(true);
    }

    /** LoginActivity with the phone typed in and login pressed: the code screen it opens, once the SMS is sent. */
    static Activity codeScreen(String phone) {
        LoginActivity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.login_btn).performClick();
        // Bounded by 1000 ms; the class check then proves the login button leads to the code
        // screen.
        Intent next = Screens.nextStarted(login, 1000);
        assertEquals(PhoneCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity codeScreen = Screens.start(next);
        // Waits on the stub's record of the sent SMS rather than on a toast, so the returned
        // screen is ready for typeCode with a real code.
        assertTrue("the SMS is sent", Screens.waitFor(() -> Accounts.smsCode(phone) != null, 3000));
        return codeScreen;
    }

    /** Types the code into the screen's PhoneCode view, as a person types it. */
    static void typeCode(Activity screen, String code) {
        // The code goes into the PhoneCode view's second child, cast to EditText; no button is
        // pressed afterwards, because typing alone is what the tests expect to submit.
        PhoneCode phoneCode = screen.findViewById(R.id.phonecode);
        ((EditText) phoneCode.getChildAt(1)).setText(code);
    }

    /** WeChat answers the login request through the SDK's channel, as WeChat does. */
    static Activity wechatAnswers(int errCode, String code) {
        // Only errCode and code are set; a cancelled answer passes a null code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return Screens.wechatAnswers(resp);
    }

    @Test
    public void completeUserLogsInWithTheSmsCodeAndGoesToMainWithTheChatClientLoggedIn() {
        Activity codeScreen = codeScreen("13800000011");
        typeCode(codeScreen, Accounts.smsCode("13800000011"));
        // Typing the full code is enough to reach MainActivity within 3000 ms.
        Intent next = Screens.nextStarted(codeScreen, 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The token the app stores must match user 1's token in the stub database, which ties the
        // login to that row.
        JsonObject user = StubServer.get().db().find("users", "id", 1);
        assertEquals(user.get("token").getAsString(), UserInfoHelper.getUserToken(codeScreen));
        assertEquals("老用户", AppSPUtils.getValueFromPrefrences(codeScreen, "name", ""));
        assertEquals("100011", UserInfoHelper.getUniqueId(codeScreen));
        assertTrue(Screens.waitFor(() -> "100011".equals(EMClient.getInstance().getCurrentUser()), 3000));
        // A successful login uses up the code, so smsCode returns null afterwards; after a wrong
        // code it stays, as the refusal test shows.
        assertNull("the code is used up", Accounts.smsCode("13800000011"));
    }

    @Test
    public void newPhoneRegistersAndGoesToPerfectWithItsToken() {
        // A phone not yet in the users table: the stub creates the row, and its token travels to
        // PerfectActivity as an extra instead of being stored as a login.
        Activity codeScreen = codeScreen("13900000012");
        typeCode(codeScreen, Accounts.smsCode("13900000012"));
        Intent next = Screens.nextStarted(codeScreen, 3000);
        assertEquals(PerfectActivity.class.getName(), next.getComponent().getClassName());

        JsonObject user = StubServer.get().db().find("users", "phone", "13900000012");
        assertNotNull(user);
        assertEquals(user.get("token").getAsString(), next.getStringExtra("token"));
        assertFalse("not logged in before the profile is complete", UserInfoHelper.isLogin(codeScreen));
    }

    @Test
    public void missingOrWrongPhoneAndWrongCodeAreRefused() {
        LoginActivity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("哎呀，您忘记填写手机号码了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone)).setText("12345");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("哎呀，您填写的手机号码不正确哦", ShadowToast.getTextOfLatestToast());
        // nextStarted returns null when nothing starts within 200 ms, showing that the malformed
        // number never reached the code screen.
        assertNull(Screens.nextStarted(login, 200));

        Activity codeScreen = codeScreen("13800000011");
        String sent = Accounts.smsCode("13800000011");
        // Picks a code that is sure to differ from the one sent: "0000" becomes "1111", and any
        // other code, such as "5372", becomes "0000".
        typeCode(codeScreen, sent.equals("0000") ? "1111" : "0000");
        assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(Screens.nextStarted(codeScreen, 300));
        assertFalse(UserInfoHelper.isLogin(codeScreen));
        assertEquals("the code stays valid", sent, Accounts.smsCode("13800000011"));
    }

    @Test
    public void wechatLoginBindsAPhoneToTheCodesOpenidAndGoesToPerfectACancelOpensNothing() {
        // A cancel shows its toast and finishes the callback screen without starting anything
        // within 300 ms.
        Activity cancelled = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("您取消了微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertNull(Screens.nextStarted(cancelled, 300));

        // The stub answers "wx-code-13" with the openid "o-wechat-13", which must reach
        // BindPhoneActivity as an extra while the callback screen finishes.
        Activity wechat = wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-13");
        Intent next = Screens.nextStarted(wechat, 3000);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o-wechat-13", next.getStringExtra("openid"));
        assertTrue(wechat.isFinishing());
        Activity bind = Screens.start(next);
        ((EditText) bind.findViewById(R.id.user)).setText("13900000013");
        bind.findViewById(R.id.code_button).performClick();
        assertTrue(Screens.waitFor(() -> Accounts.smsCode("13900000013") != null, 3000));
        ((EditText) bind.findViewById(R.id.pass)).setText(Accounts.smsCode("13900000013"));
        // Submitting the bound phone and its code stores the openid in the new user's openid_2
        // column and opens PerfectActivity.
        bind.findViewById(R.id.sumbit).performClick();
        assertEquals(PerfectActivity.class.getName(), Screens.nextStarted(bind, 3000).getComponent().getClassName());
        JsonObject user = StubServer.get().db().find("users", "phone", "13900000013");
        assertEquals("o-wechat-13", user.get("openid_2").getAsString());

        // Sending the same WeChat code again gets the stub's invalid-code message and opens
        // nothing, so each code works only once.
        Activity again = wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-13");
        assertTrue(Screens.waitFor(() -> "微信授权失败：invalid code".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull("a code is used once", Screens.nextStarted(again, 300));
    }
}
