/*
 * Drives the task screens end to end under Robolectric against a stub server started on one JSON
 * fixture before each test. It covers the tasks tab list and its skill filter, the publish hub's
 * routes by role, the open-task form with its validation, checkout with balance payment, booking a
 * master, and the rules pages. Each test taps real views, then checks both what the screens show
 * and what the stub database holds afterwards, such as the newest task row and a user's balance.
 * The shared helpers fill the form's common fields and submit it in the order the screens need.
 */
package com.talvozo.shanyueshenghuo.tasks;

import static com.talvozo.shanyueshenghuo.tasks.TaskKit.click;
import static com.talvozo.shanyueshenghuo.tasks.TaskKit.dialogRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskCommonActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.ReleaseTaskActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.ServiceGuaranteeActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskFlowRulesActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.ui.tasks.fragment.TaskFragment;
import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** T1 tasks tab, T2 publish hub, T3 publish an open task and pay, T4 book a master, T9 rules pages. */
@RunWith(RobolectricTestRunner.class)
public class TaskPublishTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts the stub server on this same fixture, and
        // the balances and statuses asserted below are read against its data.
        Screens.server("data/tasks-publish.json");
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Looks a row up by its id column in the stub database; row("users", 202) is how a user's
     * stored balance is read after a payment.
     */
    private static JsonObject row(String table, Object id) {
        return StubServer.get().db().find(table, "id", id);
    }

    /**
     * Joins task names in adapter order through List.toString, so two tasks read "[a, b]" and the
     * waits below compare against exactly that form; the cast fails if the adapter is not a
     * BaseQuickAdapter holding TaskData.
     */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object task : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((TaskData) task).getName());
        }
        return names.toString();
    }

    @Test
    public void tasksTabListsOpenTasksFiltersBySkillAndOpensADetail() {
        MainActivity main = Screens.start(intent(MainActivity.class));
        try {
            tasksTab(main);
        } finally {
            // Sits in finally so the activity is destroyed even when an assertion in tasksTab
            // fails.
            TaskKit.destroy(main);
        }
    }

    private static void tasksTab(MainActivity main) {
        // The task fragment's views are looked up only after this tab tap shows it.
        main.findViewById(R.id.L3).performClick();
        TaskFragment tab = main.findFragment(TaskFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.task_rv);
        // The list fills asynchronously, so the test polls for up to five seconds until both open
        // tasks appear in the fixture's order.
        assertTrue(Screens.waitFor(() -> names(list).equals("[静安寺街拍, 周末陪逛南京路]"), 5000));

        RecyclerView skills = tab.getView().findViewById(R.id.skills_rv);
        assertTrue(Screens.waitFor(() -> skills.getAdapter().getItemCount() == 3, 3000));
        // Picking the third skill narrows the list to the one task that has it; the wait fails if
        // the two-task list stays.
        TaskKit.clickItem(skills, 2);
        assertTrue(Screens.waitFor(() -> names(list).equals("[周末陪逛南京路]"), 5000));

        // Opening the only remaining task must start the detail screen with that task's id, 220,
        // as the tid extra.
        TaskKit.clickItem(list, 0);
        Intent next = Screens.nextStarted(main, 1000);
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("220", next.getStringExtra("tid"));
    }

    @Test
    public void publishHubRoutesEachEntry() {
        Screens.login(202);
        // Each pair is a label to tap on the hub and the simple class name of the screen it must
        // start; the check matches "." plus that name at the end of the full class name, so a
        // class whose name only ends the same way does not pass.
        String[][] routes = {
                {"交易规则", "WebViewActivity"}, {"问题答疑", "ProblemReplyActivity"},
                {"发布任务", "CreateTaskCommonActivity"}, {"发布动态", "AddDynamicActivity"},
                {"快捷充值", "BalanceActivity"}, {"我要赚钱", "ApplyMasterPageActivity2"}};
        Activity hub = Screens.start(intent(ReleaseTaskActivity.class));
        for (String[] route : routes) {
            click(hub.getWindow().getDecorView(), route[0]);
            Intent next = Screens.nextStarted(hub, 3000);
            assertNotNull(route[0], next);
            // The label is part of the message so a failure names the entry that routed wrong.
            assertTrue(route[0] + " opened " + next.getComponent(), next.getComponent().getClassName().endsWith("." + route[1]));
        }

        // a master has no "earn money"; someone without real-name check is asked to verify first
        Screens.login(201);
        hub = Screens.start(intent(ReleaseTaskActivity.class));
        assertFalse(Screens.texts(hub).contains("我要赚钱"));
        Screens.login(204);
        hub = Screens.start(intent(ReleaseTaskActivity.class));
        click(hub.getWindow().getDecorView(), "发布任务");
        assertNotNull(Screens.find(dialogRoot(), "约单需要实名认证哦"));
        click(dialogRoot(), "实名认证");
        assertTrue(Screens.nextStarted(hub, 1000).getComponent().getClassName().endsWith(".VerifiedActivity"));
    }

    /** Fills the form's shared fields: a 4-hour duration, the start time, an address picked by the address screen. */
    private static void fillCommon(Activity create) {
        // Confirming the duration dialog unchanged keeps its default, which the open-task test
        // reads back as 4小时 and the master test multiplies by the hourly price.
        create.findViewById(R.id.duration_layout).performClick();
        click(dialogRoot(), "确定");
        // The start-time dialog is confirmed with its default in the same way.
        create.findViewById(R.id.date_layout).performClick();
        click(dialogRoot(), "确定");
        create.findViewById(R.id.location_layout).performClick();
        // Tapping the location row must open TaskAddressActivity; that screen is never run, and
        // its request is answered directly below.
        Intent pick = Screens.nextStarted(create, 1000);
        assertTrue(pick.getComponent().getClassName().endsWith(".TaskAddressActivity"));
        // The result carries address, lat and lng extras, with the coordinates as strings; the
        // open-task test later finds 人民广场 stored as the task's address.
        Intent place = new Intent().putExtra("address", "人民广场").putExtra("lat", "31.2304").putExtra("lng", "121.4737");
        // receiveResult hands this intent back to the form as an OK activity result for the
        // picker's request.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, place);
    }

    private static void submit(Activity create) {
        // Submit raises a confirmation dialog, and tapping its sure_tv button sends the task, so
        // callers read the newest task only after this returns.
        create.findViewById(R.id.submit_btn).performClick();
        dialogRoot().findViewById(R.id.sure_tv).performClick();
    }

    private static JsonObject newestTask() {
        // Takes the last row of the tasks table as the one just created, which holds only while
        // new rows are appended; on an empty table get(-1) throws.
        List<JsonObject> tasks = StubServer.get().db().all("tasks");
        return tasks.get(tasks.size() - 1);
    }

    @Test
    public void publishAnOpenTaskThenPayByBalance() {
        Screens.login(202);
        CreateTaskCommonActivity create = Screens.start(intent(CreateTaskCommonActivity.class));
        // An empty form reports the missing name first; once a name is set, the next submit
        // reports the missing price, so the checks follow that order.
        create.findViewById(R.id.submit_btn).performClick();
        assertTrue(TaskKit.toasted("请填写任务名称"));
        ((EditText) create.findViewById(R.id.name_et)).setText("陪我拍照");
        create.findViewById(R.id.submit_btn).performClick();
        assertTrue(TaskKit.toasted("哎呀，您忘记填写任务价格了哦"));

        create.findViewById(R.id.price_layout).performClick();
        ((EditText) dialogRoot().findViewById(R.id.price_et)).setText("120");
        dialogRoot().findViewById(R.id.sure_tv).performClick();
        assertEquals("120元", ((TextView) create.findViewById(R.id.total_price_tv)).getText().toString());
        fillCommon(create);
        assertEquals("4小时", ((TextView) create.findViewById(R.id.duration_tv)).getText().toString());
        // With price, duration, time and address set, the skill tag is the last field still
        // missing.
        create.findViewById(R.id.submit_btn).performClick();
        assertTrue(TaskKit.toasted("哎呀，您忘记选择技能标签了哦"));
        RecyclerView skills = create.findViewById(R.id.skill_rv);
        // The skill list loads from the server, two entries in this fixture; the second is tag
        // 106, as the stored row shows below.
        assertTrue(Screens.waitFor(() -> skills.getAdapter().getItemCount() == 2, 3000));
        TaskKit.clickItem(skills, 1);

        submit(create);
        // Submitting opens checkout, and the task row already exists with status 10 before any
        // payment.
        Intent pay = Screens.nextStarted(create, 3000);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // task is the row object held by the stub database; the later status checks on this same
        // object rely on payment updating that row in place.
        JsonObject task = newestTask();
        assertEquals("10", task.get("status").getAsString());
        assertEquals("陪我拍照", task.get("name").getAsString());
        assertEquals("4", task.get("hours_num").getAsString());
        assertEquals("106", task.get("service_skill_tag_ids").getAsString());
        assertEquals("人民广场", task.get("address").getAsString());

        // WeChat (the default) and Alipay cannot pay here: the task stays unpaid
        PayActivity payScreen = Screens.start(pay);
        // Each online method is chosen and paid in turn, and neither moves the status off 10 or
        // closes checkout.
        for (int online : new int[]{R.id.wachat_layout, R.id.alipay_layout}) {
            payScreen.findViewById(online).performClick();
            payScreen.findViewById(R.id.pay_btn).performClick();
            // The condition never becomes true, so the call only lets a second pass for the
            // payment answer before the status is read; its result is ignored.
            Screens.waitFor(() -> false, 1000);
            assertEquals("10", task.get("status").getAsString());
            assertFalse(payScreen.isFinishing());
        }

        // Balance payment asks for confirmation in a dialog, and its 支付 button completes it.
        payScreen.findViewById(R.id.balance_layout).performClick();
        payScreen.findViewById(R.id.pay_btn).performClick();
        click(dialogRoot(), "支付");
        assertTrue(Screens.waitFor(payScreen::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(payScreen).getResultCode());
        // Paying sets the status to 20 and leaves user 202 with 380, that is 500 − 120; the master
        // test below ends at 140 after paying 360, which is also 500 − 360.
        assertEquals("20", task.get("status").getAsString());
        assertEquals(380.0, row("users", 202).get("balance").getAsDouble(), 0.001);

        // Feeding the OK result back to the form, as checkout finishing would, makes it open
        // MainActivity and finish itself.
        shadowOf(create).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(create, 1000).getComponent().getClassName());
        assertTrue(create.isFinishing());
    }

    @Test
    public void payingMoreThanTheBalanceIsRefused() {
        // User 204 has too little balance for the 50 price, so the balance payment below must be
        // refused.
        Screens.login(204);
        CreateTaskCommonActivity create = Screens.start(intent(CreateTaskCommonActivity.class));
        ((EditText) create.findViewById(R.id.name_et)).setText("遛狗");
        create.findViewById(R.id.price_layout).performClick();
        ((EditText) dialogRoot().findViewById(R.id.price_et)).setText("50");
        dialogRoot().findViewById(R.id.sure_tv).performClick();
        fillCommon(create);
        RecyclerView skills = create.findViewById(R.id.skill_rv);
        assertTrue(Screens.waitFor(() -> skills.getAdapter().getItemCount() == 2, 3000));
        // Any skill will do here; the first is picked.
        TaskKit.clickItem(skills, 0);
        submit(create);
        PayActivity payScreen = Screens.start(Screens.nextStarted(create, 3000));
        payScreen.findViewById(R.id.balance_layout).performClick();
        payScreen.findViewById(R.id.pay_btn).performClick();
        click(dialogRoot(), "支付");
        // The refusal shows as a toast, checkout stays open and the task stays at status 10.
        assertTrue(Screens.waitFor(() -> TaskKit.toasted("余额不足，请先充值"), 3000));
        assertFalse(payScreen.isFinishing());
        assertEquals("10", newestTask().get("status").getAsString());
    }

    @Test
    public void bookAMasterPricesHoursTimesSkillPriceAndWaitsForTheMaster() {
        Screens.login(202);
        // The master arrives with two services, 100 an hour for tag 101 and 90 for tag 106.
        MasterData master = new Gson().fromJson("{\"id\":\"201\",\"nickname\":\"小周\",\"avatar\":\"\",\"all_service\":["
                + "{\"skill_tag_id\":\"101\",\"service_skill_tag_name\":\"摄影跟拍\",\"service_price\":\"100\"},"
                + "{\"skill_tag_id\":\"106\",\"service_skill_tag_name\":\"陪逛街\",\"service_price\":\"90\"}]}", MasterData.class);
        // The master travels wrapped in a CreateTaskIntent under the data extra.
        Intent book = intent(CreateTaskMasterActivity.class).putExtra("data", new CreateTaskIntent(master));
        CreateTaskMasterActivity create = Screens.start(book);
        assertEquals("小周", ((TextView) create.findViewById(R.id.master_name_tv)).getText().toString());
        // Before any skill is picked, the rate shown is the first service's, 100.
        assertEquals("100", ((TextView) create.findViewById(R.id.price_tv)).getText().toString());
        fillCommon(create);
        // Once fillCommon sets 4 hours, the total is 4 × 100 = 400元.
        assertEquals("400元", ((TextView) create.findViewById(R.id.total_price_tv)).getText().toString());
        TaskKit.clickItem(create.findViewById(R.id.skill_rv), 1);
        // Picking the second service switches the rate to 90, so the total becomes 4 × 90 = 360元.
        assertEquals("360元", ((TextView) create.findViewById(R.id.total_price_tv)).getText().toString());

        submit(create);
        PayActivity payScreen = Screens.start(Screens.nextStarted(create, 3000));
        JsonObject task = newestTask();
        // The stored task names master 201, the 360 total as its price and the chosen tag 106.
        assertEquals("201", task.get("master_id").getAsString());
        assertEquals("360", task.get("price").getAsString());
        assertEquals("106", task.get("service_skill_tag_ids").getAsString());
        payScreen.findViewById(R.id.balance_layout).performClick();
        payScreen.findViewById(R.id.pay_btn).performClick();
        click(dialogRoot(), "支付");
        assertTrue(Screens.waitFor(payScreen::isFinishing, 3000));
        // A paid open task goes to 20, but a paid booking goes to status 26.
        assertEquals("26", task.get("status").getAsString());
        assertEquals(140.0, row("users", 202).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void rulesAndGuaranteePagesOpenFromTheForm() {
        Screens.login(202);
        CreateTaskCommonActivity create = Screens.start(intent(CreateTaskCommonActivity.class));
        // The rules entry is found by its 流程规则 text, the guarantee entry by its view id.
        click(create.getWindow().getDecorView(), "流程规则");
        Intent rules = Screens.nextStarted(create, 1000);
        assertEquals(TaskFlowRulesActivity.class.getName(), rules.getComponent().getClassName());
        create.findViewById(R.id.guarantee_layout).performClick();
        Intent guarantee = Screens.nextStarted(create, 1000);
        assertEquals(ServiceGuaranteeActivity.class.getName(), guarantee.getComponent().getClassName());

        Activity rulesScreen = Screens.start(rules);
        // Tapping taskflowshow5 makes the rule text checked below appear among the screen's texts.
        rulesScreen.findViewById(R.id.taskflowshow5).performClick();
        assertTrue(Screens.texts(rulesScreen).contains("• 开始任务要记得长按匹配，否则将视为违约"));
        Activity guaranteeScreen = Screens.start(guarantee);
        RecyclerView list = guaranteeScreen.findViewById(R.id.guarantee_recycler);
        // A RecyclerView creates its rows only during layout and nothing lays it out here, so it
        // is measured and laid out in a 1080 by 4000 box before its text is searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertTrue(Screens.texts(guaranteeScreen).contains("资金安全保障"));
    }
}
