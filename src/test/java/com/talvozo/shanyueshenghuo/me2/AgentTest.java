/*
 * Covers applying to become an agent and the agent income screens against the agent fixture. setUp
 * turns the fixture's placeholder dates into real timestamps before any screen loads, so each row
 * falls inside or outside the date ranges counted from the moment the test runs. The apply tests
 * log in as user 4 and check the toast, the users row and the agent_codes row. The income test
 * logs in as user 1, checks five totals, then presses each of eight entries and checks that the
 * screen it starts shows an expected text. The last test checks that user 4 is refused.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentAddStatisticsActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCashDetailActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCashMemberActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCashStatisticsActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCoinDetialActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCoinMemberActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentCoinStatisticsActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentIncomeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentMemberListActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyAgentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

/** U14 apply to be an agent, U15 agent income and its detail, statistics and member screens. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    @Before
    public void setUp() {
        Screens.server("data/me2-agent.json");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Each row whose created_at is the placeholder "NOW" gets the current time in yyyy-MM-dd
        // HH:mm:ss form.
        for (JsonObject row : StubServer.get().db().where("agent_income", r -> r.get("created_at").getAsString().equals("NOW"))) {
            row.addProperty("created_at", format.format(new Date()));
        }
        // 20L * 24 * 3600 * 1000 is 1,728,000,000 ms, twenty days, worked out as a long; the row
        // marked "20 DAYS AGO" gets that earlier time.
        Date before = new Date(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
        StubServer.get().db().find("agent_income", "created_at", "20 DAYS AGO").addProperty("created_at", format.format(before));
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static JsonObject user(int id) {
        return StubServer.get().db().find("users", "id", id);
    }

    @Test
    public void applyShowsTheServiceQrCodeAndAValidCodeMakesTheUserAnAgent() {
        Screens.login(4);
        Activity apply = Screens.start(intent(ApplyAgentActivity.class));
        ImageView code = apply.findViewById(R.id.code_iv);
        // The code image must appear before the form is used; the wait allows up to 10 seconds for
        // it.
        assertTrue(Screens.waitFor(() -> code.getDrawable() != null, 10000));
        ((EditText) apply.findViewById(R.id.code_et)).setText("AGENT-A");
        apply.findViewById(R.id.submit_btn).performClick();
        // A valid code finishes the screen, and the toast, the user's is_agent and the code's
        // used_by are checked only after that.
        assertTrue(Screens.waitFor(apply::isFinishing, 10000));
        assertEquals("嗨，提交成功了哦", Ui.toast());
        assertEquals("1", user(4).get("is_agent").getAsString());
        assertEquals("4", StubServer.get().db().find("agent_codes", "code", "AGENT-A").get("used_by").getAsString());
    }

    @Test
    public void applyRefusesAnEmptyOrUnknownOrUsedCode() {
        // Marking AGENT-A as used by user 2 before the screen opens makes it the used case. "NOPE"
        // is the unknown one, and the first press, with the field empty, is the missing one.
        StubServer.get().db().find("agent_codes", "code", "AGENT-A").addProperty("used_by", "2");
        Screens.login(4);
        Activity apply = Screens.start(intent(ApplyAgentActivity.class));
        apply.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记填写代理授权码了哦", Ui.toast());
        for (String code : new String[]{"NOPE", "AGENT-A"}) {
            ((EditText) apply.findViewById(R.id.code_et)).setText(code);
            apply.findViewById(R.id.submit_btn).performClick();
            assertTrue(Ui.toastIs("代理码无效，请联系客服获取"));
            // Resets the recorded toasts so the next code's check sees only its own toast.
            org.robolectric.shadows.ShadowToast.reset();
        }
        // None of the three refusals closes the screen or changes is_agent.
        assertFalse(apply.isFinishing());
        assertEquals("0", user(4).get("is_agent").getAsString());
    }

    @Test
    public void incomeShowsTheFiguresAndEachEntryOpensItsScreenWithTheAgentsRecords() throws Exception {
        Screens.login(1);
        Activity income = Screens.start(intent(AgentIncomeActivity.class));
        assertTrue(Screens.waitFor(() -> "36".equals(Ui.text(income, R.id.coin_total_tv)), 10000));
        assertEquals("6", Ui.text(income, R.id.coin_seven_tv));
        assertEquals("6", Ui.text(income, R.id.cash_total_tv));
        assertEquals("6", Ui.text(income, R.id.cash_seven_tv));
        assertEquals("2", Ui.text(income, R.id.team_total_tv));

        // Each entry holds three things: the label pressed on the income screen, the activity it
        // must start, and a text that screen must show once loaded.
        String[][] entries = {
                {"现金明细", AgentCashDetailActivity.class.getName(), "小邀"},
                {"现金统计", AgentCashStatisticsActivity.class.getName(), "小邀"},
                {"现金排行", AgentCashMemberActivity.class.getName(), "小邀"},
                {"闪币明细", AgentCoinDetialActivity.class.getName(), "小达"},
                {"闪币统计", AgentCoinStatisticsActivity.class.getName(), "小达"},
                {"闪币排行", AgentCoinMemberActivity.class.getName(), "小达"},
                {"成员列表", AgentMemberListActivity.class.getName(), "小达"},
                {"新增统计", AgentAddStatisticsActivity.class.getName(), "0人"},
        };
        for (String[] entry : entries) {
            Ui.withText(income.getWindow().getDecorView(), entry[0]).performClick();
            Intent next = Screens.nextStarted(income, 5000);
            assertEquals(entry[1], next.getComponent().getClassName());
            Activity screen = Screens.start(next);
            // The failure message lists the texts the screen did show.
            assertTrue(entry[0] + ": " + Ui.texts(screen), Screens.waitFor(() -> Ui.texts(screen).contains(entry[2]), 10000));
            if (screen instanceof AgentCoinStatisticsActivity) {
                // the last day holds 6 coins from 小达; the last 30 days (date_type 4) also 30 from 小邀
                assertEquals("6个", Ui.text(screen, R.id.money_tv));
                ((android.view.View) screen.findViewById(R.id.select_date_tv).getParent()).performClick();
                // Option index 3 is picked from the chooser opened by the click above; the figure
                // then moves from "6个" to "36个", 6 plus 30, and the label reads "30天".
                Ui.pick(3);
                assertTrue(Screens.waitFor(() -> "36个".equals(Ui.text(screen, R.id.money_tv)), 10000));
                assertEquals("30天", Ui.text(screen, R.id.select_date_tv));
                assertTrue(Ui.texts(screen).contains("小邀"));
            }
        }
    }

    @Test
    public void nonAgentsAreRefused() {
        Screens.login(4);
        Screens.start(intent(AgentIncomeActivity.class));
        // Only the toast is checked when a non-agent opens the income screen.
        assertTrue(Ui.toastIs("您还不是代理"));
    }
}
