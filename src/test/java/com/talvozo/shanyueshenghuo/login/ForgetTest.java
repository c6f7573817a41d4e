/*
 * Drives the password-reset screen end to end under Robolectric against a stub server seeded from
 * a JSON fixture. Each test reaches the screen through the login screen's forget link, or starts
 * it directly, then types a phone, asks for a code and submits the code and a new password through
 * submit. Results are judged by the latest toast, by whether the screen finishes, and by user 1's
 * password column in the stub database. That column is compared against a SHA-256 hex digest
 * computed here, so a successful reset must store the hash of the new password.
 */
package com.talvozo.shanyueshenghuo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.login.activity.ForgetActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stubserver.Accounts;
import stubserver.StubServer;

/** L4: reset a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetTest {
    private static final String PHONE = "13800000031";

    @Before
    public void setUp() {
        // Reseeds the stub server before each test, so the "old" password and the registered phone
        // come from this fixture and not from an earlier test.
        Screens.server("data/login-forget.json");
    }

    /** The forget screen as the login screen opens it, with the phone typed and the code sent. */
    private static Activity forget(String phone) {
        LoginActivity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forget_tv).performClick();
        // Waits up to 1000 ms for the login screen to start another activity; the class check
        // below fails the test if the forget link leads elsewhere.
        Intent next = Screens.nextStarted(login, 1000);
        assertEquals(ForgetActivity.class.getName(), next.getComponent().getClassName());
        Activity forget = Screens.start(next);
        ((EditText) forget.findViewById(R.id.phone)).setText(phone);
        forget.findViewById(R.id.code_button).performClick();
        // The screen is returned only after the code-sent toast appears, so callers can read the
        // code from Accounts straight away.
        assertTrue(Screens.waitFor(() -> "嗨，验证码发送成功了哦".equals(ShadowToast.getTextOfLatestToast()), 3000));
        return forget;
    }

    private static void submit(Activity forget, String code, String password) {
        ((EditText) forget.findViewById(R.id.code)).setText(code);
        ((EditText) forget.findViewById(R.id.new_pass)).setText(password);
        forget.findViewById(R.id.sumbit).performClick();
    }

    /**
     * User 1's stored password, which stays "old" until a reset succeeds.
     */
    private static String password() {
        return StubServer.get().db().find("users", "id", 1).get("password").getAsString();
    }

    /**
     * "%02x" writes each byte as two lower-case hex digits, for example 0x0a as "0a" and -1 as
     * "ff", so the 32-byte digest becomes 64 characters in the same form as the stored column.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void theSmsCodeResetsThePasswordAndTheScreenCloses() throws Exception {
        Activity forget = forget(PHONE);
        submit(forget, Accounts.smsCode(PHONE), "newpass123");
        assertTrue(Screens.waitFor(forget::isFinishing, 3000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(sha256("newpass123"), password());
    }

    @Test
    public void missingFieldsAWrongCodeAShortPasswordAndAnUnknownPhoneAreRefused() throws Exception {
        Activity empty = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class));
        empty.findViewById(R.id.code_button).performClick();
        assertEquals("哎呀，您忘记填写手机号码了哦", ShadowToast.getTextOfLatestToast());

        Activity forget = forget(PHONE);
        String sent = Accounts.smsCode(PHONE);
        submit(forget, "", "newpass123");
        assertEquals("哎呀，您忘记填写验证码了哦", ShadowToast.getTextOfLatestToast());
        submit(forget, sent, "");
        assertEquals("哎呀，您忘记填写新密码了哦", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot equal the one sent: a sent "0000" is answered with "1111", and
        // any other code, such as "4821", with "0000".
        submit(forget, sent.equals("0000") ? "1111" : "0000", "newpass123");
        assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        submit(forget, sent, "short");
        assertTrue(Screens.waitFor(() -> "密码长度不能少于8位".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // None of the refusals may change the stored password or close the screen.
        assertEquals("old", password());
        assertFalse(forget.isFinishing());

        // the refusals leave the code usable
        submit(forget, sent, "newpass123");
        assertTrue(Screens.waitFor(forget::isFinishing, 3000));
        assertEquals(sha256("newpass123"), password());

        // A phone with no account still gets a code sent; only the final submit is refused, with
        // the not-registered toast.
        Activity unknown = forget("13900000039");
        submit(unknown, Accounts.smsCode("13900000039"), "newpass123");
        assertTrue(Screens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }
}
