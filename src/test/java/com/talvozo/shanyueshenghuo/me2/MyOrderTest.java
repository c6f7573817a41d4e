/*
 * Runs the master's order list against the stub server, logged in as user 2. Each button on a row
 * sends an operation to the server, and the test checks the task row the server stores. The shared
 * step helper presses a row's button and confirms the dialog. It then waits, in order, for the
 * server change, a toast and the reloaded list size. Further tests cover the status filters given
 * as extras or through `TaskStatus`, and deleting from the list by long press.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskMatchActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.pub.TaskStatus;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import stubserver.StubServer;

/** U17: my orders as a master, each button's operation moving the task on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Before
    public void setUp() {
        Screens.server("data/me2-orders.json");
        // User 2 is the master whose orders the fixture holds, and the done checks below look for
        // that id.
        Screens.login(2);
    }

    private static JsonObject task(int id) {
        return StubServer.get().db().find("tasks", "id", id);
    }

    private static Activity orders(String status) {
        // The status extra filters the list: "" shows all six fixture orders, and the other tests
        // pass a comma list or "#".
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("status", status));
    }

    /** Presses a row's button, confirms, waits for the server to hold the result and the list to be read again. */
    private static void step(RecyclerView list, String task, String button, String confirm, Supplier<Boolean> done, int rows) {
        // Clearing toasts first means the wait at 156 can only be met by the toast this step
        // causes, not by one left over from the step before.
        ShadowToast.reset();
        Ui.press(list, task, button);
        Ui.pressInDialog(confirm);
        // The failure message names the task and button, so a stalled step is easy to spot.
        assertTrue(task + " " + button, Screens.waitFor(done::get, 10000));
        // the answer is shown, then the list is read again
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The size is read from the adapter's data and not from laid-out rows, so it reflects the
        // reload itself.
        assertTrue(Screens.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows, 10000));
    }

    @Test
    public void theMasterCancelsAcceptsDelaysFinishesAndRefusesOrders() {
        Activity orders = orders("");
        RecyclerView list = orders.findViewById(R.id.order_rv);
        assertTrue(Ui.rows(list, 6));

        // Cancelling removes the master from the task's applys, checked by the JSON array text no
        // longer holding the quoted id "2". The order then leaves the list, so five rows remain
        // for every later step.
        step(list, "报名中的任务", "取消报名", "是", () -> !task(231).get("applys").toString().contains("\"2\""), 5);
        assertTrue(Ui.toastIs("取消成功"));
        // Each done check either compares the stored status string or waits for a field to appear,
        // such as delay_apply_user or apply_complate_task_time.
        step(list, "待确认的任务", "接受任务", "愉快接受", () -> "30".equals(task(232).get("status").getAsString()), 5);
        step(list, "待赴约的任务", "推迟任务", "忍痛推迟", () -> task(233).has("delay_apply_user"), 5);
        step(list, "进行中的任务", "申请完成", "申请完成", () -> task(234).has("apply_complate_task_time"), 5);
        step(list, "邀约的任务", "拒绝任务", "残忍拒绝", () -> "70".equals(task(236).get("status").getAsString()), 5);
        // After these steps the owner, user 1, must hold a balance of 140.
        assertEquals(140, StubServer.get().db().find("users", "id", 1).get("balance").getAsDouble(), 0.001);

        // the list is read again after each step: the accepted order now waits for the meeting
        Ui.press(list, "待确认的任务", "确认赴约");
        // The accepted order keeps its title but now offers "确认赴约", and confirming it must open
        // the match screen.
        Ui.pressInDialog("立马开始");
        assertEquals(TaskMatchActivity.class.getName(), Screens.nextStarted(orders, 5000).getComponent().getClassName());
    }

    @Test
    public void theStatusFiltersListOnlyTheirOrdersAlsoWhenGivenAsTaskStatus() {
        // "50,60" names two statuses at once, yet only one fixture order falls under them.
        Activity ended = orders("50,60");
        assertTrue(Ui.rows(ended.findViewById(R.id.order_rv), 1));
        // "#" must list only the invited order.
        Activity appointed = orders("#");
        assertTrue(Ui.rows(appointed.findViewById(R.id.order_rv), 1));
        assertTrue(Ui.texts(appointed).contains("邀约的任务"));

        // A bare host activity calls the static start method with a `TaskStatus`, and the intent
        // it starts is then launched for real. This shows that the enum form filters like the
        // string extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderActivity.start(host, TaskStatus.EXECUTING);
        Activity executing = Screens.start(Screens.nextStarted(host, 5000));
        RecyclerView list = executing.findViewById(R.id.order_rv);
        assertTrue(Ui.rows(list, 1));
        assertTrue(Ui.texts(executing).contains("进行中的任务"));
    }

    @Test
    public void onlyEndedOrdersCanBeDeleted() {
        Activity orders = orders("");
        RecyclerView list = orders.findViewById(R.id.order_rv);
        assertTrue(Ui.rows(list, 6));
        // A long press on an order that has not ended must toast and must leave the server row
        // untouched, as checked at 208.
        Ui.rowWith(list, "待赴约的任务").performLongClick();
        assertEquals("哎呀，这种状态不能删除哦", Ui.toast());
        Ui.rowWith(list, "已结束的任务").performLongClick();
        Ui.pressInDialog("忍痛删除");
        assertTrue(Ui.rows(list, 5));
        assertNull(Ui.rowWith(list, "已结束的任务"));
        // `deleted_by` is read as JSON text, so this check holds whether the server stores the id
        // as a number or a string.
        assertTrue(task(235).get("deleted_by").toString().contains("2"));
        assertFalse(task(233).has("deleted_by"));
    }
}
