/*
 * Checks the me tab against the data/user-me.json fixture for two kinds of user: a verified master
 * who is also an agent, and a plain unverified user. openMeTab logs in, starts MainActivity, waits
 * for the profile and switches to the tab, and MoneyTest reuses it along with text. The tests read
 * header fields, counters, skill slots, role menus and dialogs, and check the matching rows in the
 * stub database.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.UserFragment;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentIncomeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity2;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** U1: the me tab, its header, balances, counters, skill slots, role menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() {
        Screens.server("data/user-me.json");
    }

    /** Logs in, opens the app and taps the me tab; answers once the profile has arrived. */
    static MainActivity openMeTab(int userId, String nickname) {
        Screens.login(userId);
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The header name is filled only after the profile arrives, so waiting for the given
        // nickname is how the method knows the data is in.
        assertTrue(Screens.waitFor(() -> nickname.equals(text(main, R.id.custrom_user_name)), 5000));
        main.findViewById(R.id.L5).performClick();
        // After the L5 tap the tab counts as ready once pub_until has child views; the assertion
        // fails after three seconds otherwise.
        assertTrue(Screens.waitFor(() -> ((ViewGroup) main.findViewById(R.id.pub_until)).getChildCount() > 0, 3000));
        return main;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void masterSeesProfileBalancesCountersSkillsAndTheAgentNoticeThenSignIn() {
        MainActivity main = openMeTab(1, "小林");
        assertEquals("ID：100001", text(main, R.id.user_uid));
        assertEquals("LIN001", text(main, R.id.user_code));
        assertEquals("118", text(main, R.id.text_num));
        assertEquals("52.5", text(main, R.id.text_num2));
        assertEquals("已认证", text(main, R.id.user_isor));
        // The execute-order badge shows 1 while the invitation-order badge is hidden.
        assertEquals("1", text(main, R.id.sexecute_order_number_tv));
        assertEquals(View.GONE, main.findViewById(R.id.invitation_order_number_tv).getVisibility());
        assertEquals("摄影跟拍", text(main, R.id.skill_name1));
        assertEquals("150元/时", text(main, R.id.skill_my1));
        // Only the first of the five skill slots holds a skill; the others read 待添加.
        assertEquals("待添加", text(main, R.id.skill_name2));
        assertEquals("待添加", text(main, R.id.skill_name5));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_dl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_hy).getVisibility());

        // the agent's notice comes first and tells the server it was shown
        assertTrue(Screens.waitFor(() -> Screens.findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "恭喜您成为代理") != null, 3000));
        Dialog agent = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.findShown(agent.getWindow().getDecorView(), "80%"));
        // Showing the notice must set remind_agent to 1 on the user's row, so that row is polled.
        assertTrue(Screens.waitFor(() -> "1".equals(StubServer.get().db().find("users", "id", 1)
                .get("remind_agent").getAsString()), 3000));
        MeScreens.click(agent.getWindow().getDecorView(), "我知道了");

        // menus: real-name done, so it is gone; the agent sees its income
        assertNull(Screens.findShown(main.getWindow().getDecorView(), "实名认证"));
        MeScreens.click(main, "代理收益");
        assertNotNull(MeScreens.next(main, AgentIncomeActivity.class, 1000));

        // the next time the tab shows, the sign-in reminder is due
        UserFragment user = main.findFragment(UserFragment.class);
        // http() reloads the profile and the half-second wait lets it land; onHiddenChanged(false)
        // then acts as the tab showing again, which brings up the dialog with its 去签到 button.
        user.http();
        Screens.waitFor(() -> false, 500);
        user.onHiddenChanged(false);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        assertNotNull(Screens.findShown(sign.getWindow().getDecorView(), "去签到"));
    }

    @Test
    public void userMenusOpenVerificationAndApplicationAndAResultReloadsTheTab() {
        MainActivity main = openMeTab(2, "阿青");
        assertEquals("未认证", text(main, R.id.user_isor));
        assertEquals(View.GONE, main.findViewById(R.id.img_dr).getVisibility());

        MeScreens.click(main, "实名认证");
        // Verification starts for a result, so the test takes the pending request and answers it
        // itself.
        ShadowActivity.IntentForResult verify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VerifiedActivity.class.getName(), verify.intent.getComponent().getClassName());
        // The user is marked verified in the stub database before the OK result arrives, so the
        // reload that the result sets off reads the new flag and the header turns to 已认证.
        StubServer.get().db().find("users", "id", 2).addProperty("real_name_authentication", "1");
        shadowOf(main).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Screens.waitFor(() -> "已认证".equals(text(main, R.id.user_isor)), 3000));

        MeScreens.click(main, "申请达人");
        Intent apply = MeScreens.next(main, ApplyMasterPageActivity2.class, 3000);
        assertNotNull(apply);

        main.findViewById(R.id.user_withdraw).performClick();
        Intent withdraw = MeScreens.next(main, WithdrawActivity.class, 1000);
        Activity screen = Screens.start(withdraw);
        // The withdraw screen shows user 2's withdrawable balance of 20.
        assertEquals("当前可提现余额为20元", text(screen, R.id.balance_label));
    }
}
