/*
 * Tests the task hall against data/tasks-hall.json: the list for a tag, a task's detail, applying
 * and cancelling, paying, choosing an applicant, a chosen master accepting or refusing, and
 * appeals. Each test logs in one user and checks both the screen and the stub server's task rows
 * through task(id). The detail's action button text shows the state for that user, so opera() is
 * the main probe, e.g. 立即报名, 取消报名, 去支付 or 报名中. MainActivity instances from the accept and refuse
 * test are kept in mains and destroyed in tearDown.
 */
package com.talvozo.shanyueshenghuo.tasks;

import static com.talvozo.shanyueshenghuo.tasks.TaskKit.click;
import static com.talvozo.shanyueshenghuo.tasks.TaskKit.dialogRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.SelectMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAppealActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskListActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskSureDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** T5 task hall and detail, T6 choose an applicant, T10 accept or refuse a chosen task, T11 appeal. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {


    /**
     * Holds every MainActivity a test starts so tearDown can destroy each one through TaskKit.
     */
    private final List<Activity> mains = new ArrayList<>();

    @Before
    public void setUp() {
        Screens.server("data/tasks-hall.json");
    }

    @After
    public void tearDown() {
        for (Activity main : mains) {
            TaskKit.destroy(main);
        }
    }

    /**
     * Reads the task's current row from the stub server, so each call sees changes the app has
     * made.
     */
    private static JsonObject task(int id) {
        return StubServer.get().db().find("tasks", "id", id);
    }

    private static String opera(Activity detail) {
        return ((TextView) detail.findViewById(R.id.opera_btn)).getText().toString();
    }

    /**
     * Folds hours, minutes and seconds into seconds, e.g. 01, 02, 03 gives ((0*60+1)*60+2)*60+3 =
     * 3723; an empty field would throw NumberFormatException.
     */
    private static long secondsLeft(Activity detail) {
        long total = 0;
        for (int id : new int[]{R.id.hour_tv, R.id.minute_tv, R.id.second_tv}) {
            total = total * 60 + Long.parseLong(((TextView) detail.findViewById(id)).getText().toString());
        }
        return total;
    }

    /**
     * Here "tid" is a task id; the wait until the action button has text is the sign that the task
     * has loaded.
     */
    private static Activity detail(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("tid", taskId);
        Activity detail = Screens.start(intent);
        assertTrue(Screens.waitFor(() -> !opera(detail).isEmpty(), 3000));
        return detail;
    }

    @Test
    public void hallForATagOpensADetailWhereAMasterAppliesAndCancels() {
        Screens.login(201);
        // For TaskListActivity the same "tid" key carries the tag id 106, with the tag's name
        // beside it.
        Intent hall = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class).putExtra("tid", "106").putExtra("name", "陪逛街");
        Activity list = Screens.start(hall);
        RecyclerView rows = list.findViewById(R.id.task_rv);
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getItemCount() >= 1, 3000));
        TaskKit.clickItem(rows, 0);
        Intent next = Screens.nextStarted(list, 1000);
        assertEquals("220", next.getStringExtra("tid"));

        Activity detail = Screens.start(next);
        assertTrue(Screens.waitFor(() -> "立即报名".equals(opera(detail)), 3000));
        assertTrue(Screens.texts(detail).contains("周末陪逛南京路"));
        assertTrue(Screens.texts(detail).contains("已报名人数：1人"));
        assertTrue(Screens.texts(detail).contains("约见时长：2小时"));
        detail.findViewById(R.id.opera_btn).performClick();
        assertTrue(Screens.waitFor(() -> "取消报名".equals(opera(detail)), 3000));
        assertTrue(TaskKit.toasted("报名成功"));
        // applys stores user ids as JSON strings, hence the quoted "201".
        assertTrue(task(220).getAsJsonArray("applys").toString().contains("\"201\""));
        assertTrue(Screens.texts(detail).contains("已报名人数：2人"));
        // the reloaded detail restarts its countdown, which still drops one second a second
        long left = secondsLeft(detail);
        TaskKit.later(1000);
        // One second later the total must be exactly one less, showing the countdown ticks after
        // the reload.
        assertEquals(left - 1, secondsLeft(detail));

        detail.findViewById(R.id.opera_btn).performClick();
        assertTrue(Screens.waitFor(() -> "立即报名".equals(opera(detail)), 3000));
        assertFalse(task(220).getAsJsonArray("applys").toString().contains("\"201\""));
    }

    @Test
    public void onlyMastersMayApplyAndTheAddressOpensAMapApp() {
        Screens.login(204);
        Activity detail = detail("220");
        assertEquals("立即报名", opera(detail));
        detail.findViewById(R.id.opera_btn).performClick();
        assertTrue(Screens.waitFor(() -> TaskKit.toasted("成为达人后才能报名哦"), 3000));
        // The refused apply leaves the applicants as before, only user 203.
        assertEquals("[\"203\"]", task(220).getAsJsonArray("applys").toString());

        detail.findViewById(R.id.address_layout).performClick();
        // With no map app installed, tapping the address only shows a toast; installing
        // com.baidu.BaiduMap into the shadow package manager makes the next tap offer a choice.
        assertTrue(TaskKit.toasted("哎呀，您忘记在手机里装地图应用了"));
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        detail.findViewById(R.id.address_layout).performClick();
        TaskKit.layout(TaskKit.list(dialogRoot()));
        click(dialogRoot(), "百度地图");
        Intent map = Screens.nextStarted(detail, 1000);
        // The chosen app gets a baidumap: URI carrying the task's coordinates 31.2304,121.4737.
        assertEquals("baidumap", map.getData().getScheme());
        assertTrue(map.getDataString().contains("31.2304,121.4737"));
    }

    @Test
    public void theOwnerPaysAnUnpaidTaskFromItsDetail() {
        Screens.login(202);
        Activity detail = detail("221");
        assertEquals("去支付", opera(detail));
        detail.findViewById(R.id.opera_btn).performClick();
        // The pay dialog is ready once it shows the order text T221; payment from the account
        // balance is chosen, then confirmed.
        assertTrue(Screens.waitFor(() -> Screens.find(dialogRoot(), "T221") != null, 3000));
        dialogRoot().findViewById(R.id.account_pay_layout).performClick();
        dialogRoot().findViewById(R.id.pay_btn).performClick();
        assertTrue(Screens.waitFor(() -> "报名中".equals(opera(detail)), 3000));
        assertEquals("20", task(221).get("status").getAsString());
        // Paying must move task 221 to status 20 and leave user 202 with a balance of 380.
        assertEquals(380, StubServer.get().db().find("users", "id", 202).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void theOwnerChoosesAnApplicant() {
        Screens.login(202);
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), SelectMasterActivity.class).putExtra("tid", "220");
        Activity select = Screens.start(choose);
        RecyclerView masters = select.findViewById(R.id.master_rv);
        assertTrue(Screens.waitFor(() -> masters.getAdapter().getItemCount() == 1, 3000));
        select.findViewById(R.id.submit_btn).performClick();
        // Submitting before any applicant is picked only shows a toast.
        assertTrue(TaskKit.toasted("哎呀，您忘记选择达人了哦"));

        TaskKit.clickItem(masters, 0);
        select.findViewById(R.id.submit_btn).performClick();
        click(dialogRoot(), "认定TA了");
        // Confirming with 认定TA了 must close the screen with RESULT_OK, set task 220 to status 26
        // and make 203 its master.
        assertTrue(Screens.waitFor(select::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("26", task(220).get("status").getAsString());
        assertEquals("203", task(220).get("master_id").getAsString());
    }

    @Test
    public void aChosenMasterAcceptsOneTaskAndRefusesTheNext() {
        Screens.login(201);
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        mains.add(main);
        // The dialog appears only after MainActivity's own requests finish, so the wait is 5 s
        // here.
        assertTrue(Screens.waitFor(() -> TaskKit.shown(TaskSureDialog.class) != null, 5000));
        TaskKit.shown(TaskSureDialog.class).findViewById(R.id.accept_btn).performClick();
        assertTrue(Screens.waitFor(() -> TaskKit.toasted("已接受任务"), 3000));
        assertEquals("30", task(222).get("status").getAsString());

        // A new MainActivity shows the next pending task, 224; tapping the task opens its detail
        // without answering it.
        main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        mains.add(main);
        assertTrue(Screens.waitFor(() -> TaskKit.shown(TaskSureDialog.class) != null, 5000));
        TaskKit.shown(TaskSureDialog.class).findViewById(R.id.task_layout).performClick();
        assertEquals("224", Screens.nextStarted(main, 1000).getStringExtra("tid"));

        // Task 224 is still pending, so a third start shows it again; refusing it sets status 25
        // and clears master_id to "".
        main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        mains.add(main);
        assertTrue(Screens.waitFor(() -> TaskKit.shown(TaskSureDialog.class) != null, 5000));
        TaskKit.shown(TaskSureDialog.class).findViewById(R.id.refuse_btn).performClick();
        assertTrue(Screens.waitFor(() -> "25".equals(task(224).get("status").getAsString()), 3000));
        assertEquals("", task(224).get("master_id").getAsString());
    }

    @Test
    public void appealAFinishedTaskNeedsAReasonAndAFinishedTask() {
        Screens.login(202);
        Activity appeal = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TaskAppealActivity.class).putExtra("task_id", "222"));
        // With an empty reason the check happens before any request, so the toast is immediate.
        appeal.findViewById(R.id.submit_btn).performClick();
        assertTrue(TaskKit.toasted("哎呀，您忘记填写申诉原因了哦"));
        ((EditText) appeal.findViewById(R.id.content_et)).setText("达人迟到一小时");
        appeal.findViewById(R.id.submit_btn).performClick();
        // Task 222 is not in a state that can be appealed, so the server's refusal shows as a
        // toast.
        assertTrue(Screens.waitFor(() -> TaskKit.toasted("当前状态不能申诉"), 3000));

        Activity finished = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TaskAppealActivity.class).putExtra("task_id", "223"));
        ((EditText) finished.findViewById(R.id.content_et)).setText("达人迟到一小时");
        finished.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(finished::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        // The appeal for task 223 must be the first row in appeals, holding the task id and the
        // reason as detail.
        JsonObject row = StubServer.get().db().all("appeals").get(0);
        assertEquals("223", row.get("task_id").getAsString());
        assertEquals("达人迟到一小时", row.get("detail").getAsString());
    }
}
