/*
 * Runs the reward centre against the stub server. User 1's last sign-in date is moved to yesterday
 * before the screen opens, so today's sign-in continues a run. The sign-in test presses the button
 * twice and then flips the reminder switch, checking the live users row after each. Two helpers,
 * `go` and `opens`, find a task row's go button in one of the centre's lists and check which
 * screen its press starts.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyAgentActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BalanceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MemberInfoActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.Reward_centerActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

/** U22: the reward centre, daily sign-in with its reminder, and the task buttons. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * The stored users row is read after each server call without a new lookup, so these
     * assertions expect this object to show the server's writes.
     */
    private JsonObject me;
    private Activity reward;

    @Before
    public void setUp() {
        Screens.server("data/me2-reward.json");
        me = StubServer.get().db().find("users", "id", 1);
        // Exactly one day back from the current clock.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
        // The date is written before login and before the screen starts, so the first load already
        // sees yesterday's sign-in.
        me.addProperty("last_sign_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday));
        Screens.login(1);
        reward = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Reward_centerActivity.class)
                .putExtra("avatar", "").putExtra("name", "小林").putExtra("date", ""));
    }

    @Test
    public void signingInOnTheThirdDayPaysItsCoinsOnceAndTheReminderIsStored() {
        Button sign = reward.findViewById(R.id.buttons);
        // The button text is set once the sign-in state loads, so the test waits for it before
        // pressing.
        assertTrue(Screens.waitFor(() -> "签到领金币".equals(sign.getText().toString()), 10000));
        sign.performClick();
        assertTrue(Ui.toastIs("签到成功"));
        assertTrue(Screens.waitFor(() -> "今日已签到".equals(sign.getText().toString()), 10000));
        // Signing in on the day after "yesterday" must raise the run to 3 days and the coins to
        // 10.
        assertEquals(3, me.get("sign_days").getAsInt());
        assertEquals(10, me.get("coin").getAsDouble(), 0.001);

        // A second press on the same day must toast and leave the coins at 10.
        sign.performClick();
        assertTrue(Ui.toastIs("今天已经签到过咯"));
        assertEquals(10, me.get("coin").getAsDouble(), 0.001);

        ((CompoundButton) reward.findViewById(R.id.switch_button)).setChecked(true);
        // Turning the switch on must store the reminder flag on the server as "1".
        assertTrue(Screens.waitFor(() -> "1".equals(me.get("signin_remind").getAsString()), 10000));
    }

    /**
     * `list` is a view id, and the helper waits because the task rows load from the server after
     * the screen opens.
     */
    private View go(int list, String task) {
        RecyclerView tasks = reward.findViewById(list);
        assertTrue(Screens.waitFor(() -> Ui.rowWith(tasks, task) != null, 10000));
        return Ui.rowWith(tasks, task).findViewById(R.id.go);
    }

    private void opens(int list, String task, Class<?> screen) {
        go(list, task).performClick();
        Intent next = Screens.nextStarted(reward, 5000);
        // The task title is used as the failure message, so a wrong target names its row.
        assertEquals(task, screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachTaskButtonOpensItsScreen() {
        opens(R.id.user_task, "实名认证", VerifiedActivity.class);
        opens(R.id.user_task, "申请代理", ApplyAgentActivity.class);
        opens(R.id.permanent_task, "首次充值", BalanceActivity.class);
        opens(R.id.permanent_task, "分享注册", WebViewActivity.class);
        opens(R.id.permanent_task, "购买会员", MemberInfoActivity.class);
        // publishing a task first needs the real name
        go(R.id.day_task, "发布一个任务").performClick();
        Ui.pressInDialog("实名认证");
        assertEquals(VerifiedActivity.class.getName(), Screens.nextStarted(reward, 5000).getComponent().getClassName());
    }
}
