/*
 * Tests for the messages tab and the notice screens, run against a server seeded with notice data
 * and logged in as user 301 before each test. The tab test also logs the chat client in and sends
 * one text message, then checks the unread badges, the conversation row and the screen each row
 * opens. Other tests check that MessageActivity keeps a single message fragment across a recreate,
 * and that the system, order and evaluation notices read, open and delete the right server rows.
 * The last test checks that the chat rules page takes its numbers from the cached main config.
 */
package com.talvozo.shanyueshenghuo.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatRuleActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.EvaluationMessageActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageDetailActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageDynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageOrderActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageSystemActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.MessageFragment1;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** C1 the messages tab, C4 system notices, C5 order notices, C6 evaluations of me, C7 the chat rules page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The logged-in user, kept so the chat client can log in as the same account.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        Screens.server("data/messages-notices.json");
        me = Screens.login(301);
    }

    /**
     * Explicit intent for one of the app's activities, built on the application context.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void messagesTabShowsUnreadCountsAndTheChatsOfTheChatClient() throws Exception {
        Chats.login(me);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("userName", "大刘");
        // A text message from chat user 100302 to 100301 with a userName attribute; the row is
        // expected to show that attribute as the name.
        Chats.send("100302", "100301", "TXT", "晚上一起吃饭吗", attributes);

        MainActivity main = Screens.start(intent(MainActivity.class));
        // Clicking R.id.L4 brings up the tab holding the badges and conversations checked below.
        main.findViewById(R.id.L4).performClick();
        TextView system = main.findViewById(R.id.system_num_tv);
        // Waits up to 5 s because the counts arrive from the server after the tab opens; the
        // system badge must be shown and read exactly 1.
        assertTrue(Screens.waitFor(() -> system.isShown() && "1".contentEquals(system.getText()), 5000));
        assertEquals("1", ((TextView) main.findViewById(R.id.order_num_tv)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.evaluate_num_tv)).getText().toString());

        RecyclerView chats = main.findViewById(R.id.conversation_rv);
        // Exactly one conversation is expected, the one created by the message sent above, with
        // its text visible.
        assertTrue(Screens.waitFor(() -> chats.getChildCount() == 1 && Screens.texts(main).contains("晚上一起吃饭吗"), 5000));
        assertTrue(Screens.texts(main).contains("大刘"));
        View row = chats.getChildAt(0);
        // The name and message views must have been laid out with a width, not merely hold their
        // text.
        assertTrue(row.findViewById(R.id.name).getMeasuredWidth() > 0 && row.findViewById(R.id.message).getMeasuredWidth() > 0);
        chats.getChildAt(0).findViewById(R.id.list_itease_layout).performClick();
        // The opened chat must carry the other side's chat id, 100302, as the userId extra.
        Intent chat = Screens.nextStarted(main, 1000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100302", chat.getStringExtra("userId"));

        main.findViewById(R.id.system_layout).performClick();
        // Each of the three notice rows must open its own screen, checked by the class of the next
        // started intent.
        assertEquals(MessageSystemActivity.class.getName(), Screens.nextStarted(main, 1000).getComponent().getClassName());
        main.findViewById(R.id.order_layout).performClick();
        assertEquals(MessageOrderActivity.class.getName(), Screens.nextStarted(main, 1000).getComponent().getClassName());
        main.findViewById(R.id.evaluate_layout).performClick();
        assertEquals(EvaluationMessageActivity.class.getName(), Screens.nextStarted(main, 1000).getComponent().getClassName());
    }

    @Test
    public void messageScreensKeepOneMessagePageAcrossARecreate() {
        // setup runs create, start and resume, so recreate below goes through a full teardown and
        // restore with saved state.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, intent(MessageActivity.class)).setup();
        screen.recreate();
        // After the recreate exactly one MessageFragment1 may be in the fragment manager; two
        // would mean a restored fragment plus a newly added one.
        assertEquals(1, count(screen.get(), MessageFragment1.class));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        main.recreate();
        main.get().findViewById(R.id.L4).performClick();
        // The condition never holds, so this only lets 300 ms pass for the work after the tab
        // switch.
        Screens.waitFor(() -> false, 300);
        // The system notice row must still be visible on the tab after the main screen was
        // recreated.
        assertTrue(main.get().findViewById(R.id.system_layout).isShown());
    }

    /**
     * Counts fragments whose class is exactly the given one, since getClass is compared with ==
     * and subclasses do not count; one MessageFragment1 beside one other fragment gives 1.
     */
    private static int count(FragmentActivity activity, Class<?> type) {
        int n = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            n += fragment.getClass() == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void systemNoticesListOpenDetailDeleteAndMarkAllRead() {
        MessageSystemActivity screen = Screens.start(intent(MessageSystemActivity.class));
        RecyclerView list = screen.findViewById(R.id.data_rv);
        // Exactly two rows are expected; the next two checks show that one notice text is listed
        // and another is not.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2, 5000));
        assertTrue(Screens.texts(screen).contains("申请达人审核成功"));
        assertFalse(Screens.texts(screen).contains("别人的消息"));
        assertTrue(Screens.texts(screen).contains("一键已读"));

        clickText(screen, "一键已读");
        // Mark-all-read on this screen must set message 340 to status 1 on the server, while
        // message 342, the order notice, stays at 0.
        assertTrue(Screens.waitFor(() -> "1".equals(StubServer.get().db().find("messages", "id", 340).get("status").getAsString()), 5000));
        assertEquals("0", StubServer.get().db().find("messages", "id", 342).get("status").getAsString());

        // the plain notice opens its detail, which reads it on the server
        list.getChildAt(1).performClick();
        // The second row opens the plain detail screen; the returned intent is then started by
        // hand to check the detail text loads.
        Intent detail = Screens.nextStarted(screen, 1000);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity detailScreen = Screens.start(detail);
        assertTrue(Screens.waitFor(() -> Screens.texts(detailScreen).contains("恭喜您成为达人"), 5000));

        // the notice about a dynamic opens the dynamic notice, which shows the dynamic and who commented
        list.getChildAt(0).performClick();
        Intent dynamic = Screens.nextStarted(screen, 1000);
        assertEquals(MessageDynamicDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        Activity dynamicScreen = Screens.start(dynamic);
        assertTrue(Screens.waitFor(() -> Screens.texts(dynamicScreen).contains("周末去爬山"), 5000));
        assertTrue(Screens.texts(dynamicScreen).contains("真好看"));

        // A long press on the second row asks for confirmation, and the 忍痛删除 button confirms the
        // delete.
        list.getChildAt(1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "忍痛删除");
        // The delete removes message 340 from the server table entirely, so the second row was
        // 340, and the list then drops to one row.
        assertTrue(Screens.waitFor(() -> StubServer.get().db().find("messages", "id", 340) == null, 5000));
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 2000));
    }

    @Test
    public void orderNoticesAreReadOnOpenAndEvaluationsListTheirOwnType() {
        MessageOrderActivity orders = Screens.start(intent(MessageOrderActivity.class));
        RecyclerView list = orders.findViewById(R.id.data_rv);
        // The order list must hold a single row, and opening it alone must mark message 342 read
        // on the server.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 5000));
        assertTrue(Screens.texts(orders).contains("有新的任务订单"));
        list.getChildAt(0).performClick();
        assertTrue(Screens.waitFor(() -> "1".equals(StubServer.get().db().find("messages", "id", 342).get("status").getAsString()), 5000));

        // The evaluation list holds only its own notice; its mark-all-read sets message 343 to 1
        // and leaves system notice 340 at 0.
        EvaluationMessageActivity evaluations = Screens.start(intent(EvaluationMessageActivity.class));
        RecyclerView rows = evaluations.findViewById(R.id.data_rv);
        assertTrue(Screens.waitFor(() -> rows.getChildCount() == 1, 5000));
        assertTrue(Screens.texts(evaluations).contains("很准时，聊得很开心"));
        clickText(evaluations, "一键已读");
        assertTrue(Screens.waitFor(() -> "1".equals(StubServer.get().db().find("messages", "id", 343).get("status").getAsString()), 5000));
        assertEquals("0", StubServer.get().db().find("messages", "id", 340).get("status").getAsString());
    }

    @Test
    public void chatRulesShowTheFreeMessagesAndThePriceOfTheCachedConfig() {
        // The config is cached in preferences before the screen starts; its 5 free messages and 2
        // coins per message must appear in rules (3) and (4).
        AppSPUtils.setValueToPrefrences(RuntimeEnvironment.getApplication(), "cache_main_config",
                "{\"user_send_chat_times\":\"5\",\"coin_chat_num\":\"2\"}");
        Activity rules = Screens.start(intent(ChatRuleActivity.class));
        assertTrue(Screens.texts(rules).contains("（3）非会员每天前5条信息免费。"));
        assertTrue(Screens.texts(rules).contains("（4）非会员每天用完前5条信息后，每发一条将消耗2金币/条。"));
    }

    /**
     * Searches the activity's whole window for the text.
     */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Clicks the shown view holding the text itself, without climbing to a clickable parent; a
     * missing view fails with the text in the message.
     */
    static void clickText(View root, String text) {
        View found = Screens.findShown(root, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
        Screens.waitFor(() -> true, 0);
    }
}
