/*
 * Runs the owner's published-task list as user 1 against the stub server. The list is opened once
 * in `setUp` and kept in fields that every test and the step helper share. `step` presses a row's
 * button and confirms it, unless the confirm text is null. It waits for the server row to change,
 * then for a toast, then for the reloaded list size. The other tests pay for a task and return to
 * the list, open the screens reached from rows, and delete an ended task.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.AppraiseActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.SelectMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskMatchActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyTaskActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import stubserver.StubServer;

/** U16: my published tasks, each button's operation moving the task on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {
    /**
     * Set by `setUp` before each test, so each test works on a freshly started list.
     */
    private Activity tasks;
    private RecyclerView list;

    @Before
    public void setUp() {
        Screens.server("data/me2-tasks.json");
        Screens.login(1);
        tasks = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));
        list = tasks.findViewById(R.id.task_rv);
        // The fixture gives the owner eight tasks, and later size checks count down from this.
        assertTrue(Ui.rows(list, 8));
    }

    private static JsonObject task(int id) {
        return StubServer.get().db().find("tasks", "id", id);
    }

    private static String status(int id) {
        // A task the server has removed reads as null instead of throwing, which the step at 288
        // relies on.
        return task(id) == null ? null : task(id).get("status").getAsString();
    }

    private static double balance() {
        return StubServer.get().db().find("users", "id", 1).get("balance").getAsDouble();
    }

    /** Presses a row's button, confirms (confirm null: no dialog), waits for the server and the list read again. */
    private void step(String task, String button, String confirm, Supplier<Boolean> done, int rows) {
        // Reset so that the toast wait below sees only this step's answer.
        ShadowToast.reset();
        Ui.press(list, task, button);
        // Some buttons act at once without a dialog, and null marks that case.
        if (confirm != null) {
            Ui.pressInDialog(confirm);
        }
        assertTrue(task + " " + button, Screens.waitFor(done::get, 10000));
        // the answer is shown, then the list is read again
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertTrue(Screens.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows, 10000));
    }

    @Test
    public void theOwnerCancelsUnchoosesAgreesAndFinishesTasks() {
        // Cancelling the unpaid task deletes its server row outright, and the list drops from
        // eight to seven.
        step("未付款的任务", "取消任务", "忍痛取消", () -> task(241) == null, 7);
        step("有人报名的任务", "取消任务", "忍痛取消", () -> "70".equals(status(242)), 7);
        // Once the signed-up task is cancelled, user 1's balance must stand at 145.
        assertEquals(145, balance(), 0.001);
        step("待确认的任务", "取消选择", "忍痛取消", () -> "25".equals(status(243)), 7);
        step("对方要推迟的任务", "同意推迟", "同意推迟", () -> "31".equals(status(244)), 7);
        // "同意完成" acts without a confirm dialog, so no confirm text is passed.
        step("达人申请完成的任务", "同意完成", null, () -> "50".equals(status(245)), 7);
        step("进行中的任务", "完成任务", "愉快完成", () -> "50".equals(status(246)), 7);
        assertTrue(Ui.toastIs("操作成功"));
        // `press` throws if the row shows no "评价" button within ten seconds, so this line checks
        // that the finished task now offers an evaluation.
        Ui.press(list, "进行中的任务", "评价");
    }

    @Test
    public void payChooseMasterMeetAndEvaluateOpenTheirScreensAndAPaidTaskIsListedAgain() {
        Ui.press(list, "未付款的任务", "支付");
        Intent payStart = Screens.nextStarted(tasks, 10000);
        assertEquals(PayActivity.class.getName(), payStart.getComponent().getClassName());
        Activity pay = Screens.start(payStart);
        pay.findViewById(R.id.balance_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // Paying from the balance asks for confirmation in a dialog, as on the membership screen.
        Ui.pressInDialog("支付");
        assertTrue(Screens.waitFor(pay::isFinishing, 10000));
        assertEquals("20", status(241));
        // After paying, the task's stored status must become "20" and the balance must fall to 50.
        assertEquals(50, balance(), 0.001);
        // back on the list, which is read again: the paid task signs masters up now
        shadowOf(tasks).receiveResult(payStart, Activity.RESULT_OK, null);
        assertTrue(Screens.waitFor(() -> Ui.rowWith(list, "未付款的任务") != null
                && Ui.withText(Ui.rowWith(list, "未付款的任务"), "支付") == null, 10000));

        Ui.press(list, "有人报名的任务", "选择达人");
        assertEquals(SelectMasterActivity.class.getName(), Screens.nextStarted(tasks, 5000).getComponent().getClassName());
        Ui.press(list, "已完成的任务", "评价");
        assertEquals(AppraiseActivity.class.getName(), Screens.nextStarted(tasks, 5000).getComponent().getClassName());
        Ui.press(list, "已完成的任务", "聊一聊");
        Intent chat = Screens.nextStarted(tasks, 5000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the other user's id taken from the finished task, here "100002".
        assertEquals("100002", chat.getStringExtra("userId"));
        Ui.press(list, "对方要推迟的任务", "确认赴约");
        // Confirming the meeting on the delayed task must open the match screen.
        Ui.pressInDialog("立马开始");
        assertEquals(TaskMatchActivity.class.getName(), Screens.nextStarted(tasks, 5000).getComponent().getClassName());
    }

    @Test
    public void onlyEndedTasksCanBeDeleted() {
        Ui.rowWith(list, "有人报名的任务").performLongClick();
        // A task that still has sign-ups cannot be deleted, and only the toast answers the long
        // press.
        assertEquals("哎呀，这种状态不能删除哦", Ui.toast());
        Ui.rowWith(list, "已取消的任务").performLongClick();
        Ui.pressInDialog("忍痛删除");
        // Here the wait is on the list size alone, since deleting is not done through `step`.
        assertTrue(Screens.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 7, 10000));
        assertNull(Ui.rowWith(list, "已取消的任务"));
        assertTrue(task(248).get("deleted_by").toString().contains("1"));
    }
}
