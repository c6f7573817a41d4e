/*
 * Tests starting a task by a long press on both phones, then evaluating a finished task. The other
 * phone is an OkHttp WebSocket to the address in the ws.task system property: it answers the
 * server's connect message with an init for its uid, keeps every text it receives, and tearDown
 * closes it. In the match tests users 202 and 201 meet over task 230; once both presses are in,
 * the server sets the task status and the screen shows a prompt and finishes with RESULT_OK after
 * about a second. The evaluation test goes through the gift dialog twice, first with a gift the
 * owner cannot pay for, then with one it can.
 */
package com.talvozo.shanyueshenghuo.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.AppraiseActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskMatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServer;

/** T7 start a task by both users long-pressing (the other phone is a plain socket client), T8 evaluate a finished task. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {
    /**
     * Null until otherPhone(uid) runs, so tearDown closes it only in the tests that opened it.
     */
    private WebSocket otherPhone;
    /**
     * Written by OkHttp's listener thread and read by the test thread during waits, hence a
     * copy-on-write list.
     */
    private final List<String> otherReceived = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Screens.server("data/tasks-flow.json");
    }

    @After
    public void tearDown() {
        if (otherPhone != null) {
            // 1000 is the WebSocket code for a normal closure.
            otherPhone.close(1000, "bye");
        }
    }

    private static JsonObject row(String table, int id) {
        return StubServer.get().db().find(table, "id", id);
    }

    /** The other phone: joins the task socket as the user and keeps what reaches it. */
    private void otherPhone(String uid) {
        Request request = new Request.Builder().url(System.getProperty("ws.task")).build();
        otherPhone = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                otherReceived.add(text);
                // Any text containing connect makes the other phone send its init with the uid.
                if (text.contains("connect")) {
                    socket.send("{\"type\":\"init\",\"uid\":\"" + uid + "\"}");
                }
            }
        });
        // Joining counts as done only when the server sends back exactly {"type":"init"}, within 3
        // s.
        assertTrue(Screens.waitFor(() -> otherReceived.contains("{\"type\":\"init\"}"), 3000));
    }

    /**
     * Opens the match screen for task 230 against the other uid, with myTask true when the
     * logged-in user owns the task. The never-true wait lets 1.5 s of start-up work run before any
     * press.
     */
    private static TaskMatchActivity match(String otherUid, boolean myTask) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskMatchActivity.class)
                .putExtra("uid", otherUid).putExtra("avatar", "").putExtra("taskid", "230").putExtra("mytask", myTask);
        TaskMatchActivity match = Screens.start(intent);
        Screens.waitFor(() -> false, 1500);
        return match;
    }

    /** A finger down on the match circle: its touch listener calls onMatchStart (its endless pulse is left out). */
    private static void press(TaskMatchActivity match) {
        match.onMatchStart();
    }

    @Test
    public void theOwnerPressingWhenTheMasterPressesStartsTheTask() {
        Screens.login(202);
        otherPhone("201");
        TaskMatchActivity match = match("201", true);
        // The prompt stays hidden until a match succeeds.
        assertFalse(match.findViewById(R.id.prompt_tv).isShown());
        press(match);
        // After the owner's own press, the other phone sends its longClick to user 202 for task
        // 230, and the server must answer it with matchSuccess.
        otherPhone.send("{\"type\":\"longClick\",\"to_uid\":\"202\",\"task_id\":\"230\"}");
        assertTrue(Screens.waitFor(() -> otherReceived.stream().anyMatch(m -> m.contains("matchSuccess")), 5000));
        // The server must have moved task 230 to status 40.
        assertEquals("40", row("tasks", 230).get("status").getAsString());
        assertTrue(Screens.waitFor(() -> match.findViewById(R.id.prompt_tv).isShown(), 3000));
        // Running the main looper's clock on by 1.1 s lets the delayed finish run.
        TaskKit.later(1100);
        assertTrue(match.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());
    }

    @Test
    public void theMasterPressingSignalsTheOwnerAndLeavesOnMatchSuccess() {
        Screens.login(201);
        otherPhone("202");
        TaskMatchActivity match = match("202", false);
        press(match);
        TaskKit.later(1100);
        // The master's press must reach the other phone as a longClick naming task 230.
        assertTrue(Screens.waitFor(() -> otherReceived.stream().anyMatch(m -> m.contains("longClick") && m.contains("230")), 5000));
        // A matchSuccess sent to uid 201 is what makes this screen show the prompt and then
        // finish.
        otherPhone.send("{\"type\":\"matchSuccess\",\"to_uid\":\"201\"}");
        assertTrue(Screens.waitFor(() -> match.findViewById(R.id.prompt_tv).isShown(), 5000));
        TaskKit.later(1100);
        assertTrue(match.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());
        // This path leaves task 230 at status 30, not the 40 of the owner's path.
        assertEquals("30", row("tasks", 230).get("status").getAsString());
    }

    /**
     * Finds the shown gift dialog and lays its decor view out 1080 wide and up to 1920 high so the
     * grid has measured cells, then returns the first GridView inside.
     */
    private static GridView gifts() {
        GiftDialog dialog = (GiftDialog) TaskKit.shown(GiftDialog.class);
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        return find(root, GridView.class);
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void evaluateWithAGiftTheOwnerCanAfford() {
        Screens.login(202);
        // User 202 evaluates task 231.
        Activity appraise = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AppraiseActivity.class).putExtra("tid", "231"));
        appraise.findViewById(R.id.submit_btn).performClick();
        // Submitting with empty content must be refused with a toast.
        assertTrue(TaskKit.toasted("请填写评价内容"));
        ((EditText) appraise.findViewById(R.id.content_et)).setText("很准时，讲解很好");

        // the first gift costs more coins than the owner has: the app offers to buy coins
        appraise.findViewById(R.id.gift_layout).performClick();
        assertTrue(Screens.waitFor(() -> TaskKit.shown(GiftDialog.class) != null, 3000));
        TaskKit.shown(GiftDialog.class).findViewById(R.id.send_btn).performClick();
        appraise.findViewById(R.id.submit_btn).performClick();
        // Either the 去充值 text or a pay_tv view counts as the buy-coins prompt, but pay_tv is
        // clicked next, so it must exist.
        assertTrue(Screens.waitFor(() -> Screens.find(TaskKit.dialogRoot(), "去充值") != null
                || TaskKit.dialogRoot().findViewById(R.id.pay_tv) != null, 3000));
        TaskKit.dialogRoot().findViewById(R.id.pay_tv).performClick();
        // The buy-coins screen is matched only by the end of its class name.
        assertTrue(Screens.nextStarted(appraise, 1000).getComponent().getClassName().endsWith(".BuyMoneyActivity"));
        // The unpaid attempt leaves task 231 at status 50.
        assertEquals("50", row("tasks", 231).get("status").getAsString());

        appraise.findViewById(R.id.gift_layout).performClick();
        assertTrue(Screens.waitFor(() -> TaskKit.shown(GiftDialog.class) != null, 3000));
        GridView grid = gifts();
        // Grid position 1 picks the second gift, the one the owner can afford.
        grid.performItemClick(null, 1, 0);
        TaskKit.shown(GiftDialog.class).findViewById(R.id.send_btn).performClick();
        appraise.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(appraise::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(appraise).getResultCode());
        assertEquals("60", row("tasks", 231).get("status").getAsString());
        // The gift moves coins from owner 202 to user 201, so both balances are checked on the
        // server.
        assertEquals(290, row("users", 202).get("coin").getAsDouble(), 0.001);
        assertEquals(210, row("users", 201).get("coin").getAsDouble(), 0.001);
        // The first stored evaluation must hold the text typed above.
        JsonObject evaluation = StubServer.get().db().all("evaluations").get(0);
        assertEquals("很准时，讲解很好", evaluation.get("content").getAsString());
    }
}
