/*
 * Tests the one-to-one chat screen as user 401 talking to chat id 100402, against a stub server
 * seeded from data/messages-chat.json and a chat relay reached through Chats. Each send goes
 * through a free-message check on the server first, then is filtered for sensitive words, charged
 * once the free quota is used, and relayed. The tests read the users table for chat_free_used and
 * coin and read the relay's poll endpoint for what went out. Other tests cover the function box's
 * gift, video and booking buttons, dragging the box with the side snap, and task and call messages
 * injected as if sent by the peer.
 */
package com.talvozo.shanyueshenghuo.messages;

import static com.talvozo.shanyueshenghuo.messages.MessagesTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** C2 chat with a user (the free check before each send, sensitive words, the function box, cards); R2 EaseChatRowOrder. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The logged-in user 401's server row, also used to log the chat client in.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        Screens.server("data/messages-chat.json");
        me = Screens.login(401);
        Chats.login(me);
        // the chat client keeps conversations as long as the test JVM: start each test without this one
        EMClient.getInstance().chatManager().deleteConversation("100402", true);
    }

    /**
     * Opens the chat with 100402 and returns once the peer's name 小周 is on screen, failing after
     * 5000 ms.
     */
    private ChatActivity openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", "100402");
        ChatActivity chat = Screens.start(intent);
        assertTrue(Screens.waitFor(() -> Screens.texts(chat).contains("小周"), 5000));
        return chat;
    }

    private static void type(Activity activity, String text) {
        // The first shown EditText in the window is the message box; 发送 then sends what was typed.
        find(activity.getWindow().getDecorView(), EditText.class).setText(text);
        clickText(activity, "发送");
    }

    private static JsonArray relayedTo(String user) throws Exception {
        // Passing after=0 returns everything relayed to that user so far, as a JSON array.
        return JsonParser.parseString(Chats.get("chat/poll?user=" + user + "&after=0")).getAsJsonArray();
    }

    @Test
    public void eachSendIsCheckedFilteredChargedAfterTheFreeOnesAndReachesThePeer() throws Exception {
        ChatActivity chat = openChat();
        type(chat, "我想约炮");
        // The sensitive part of the text is masked with asterisks both on screen and in what is
        // relayed.
        assertTrue(Screens.waitFor(() -> Screens.texts(chat).contains("我想**"), 5000));
        assertTrue(Screens.waitFor(() -> StubServer.get().db().find("users", "id", 401).get("chat_free_used").getAsInt() == 1, 5000));

        // the free message of the day is used: the next one asks first, then costs 2 coins
        type(chat, "在吗");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // The confirmed paid send brings user 401's coin to 0.
        assertTrue(Screens.waitFor(() -> StubServer.get().db().find("users", "id", 401).get("coin").getAsInt() == 0, 5000));

        // no coins left: nothing is sent, the dialog offers the top-up
        Dialog asked = ShadowDialog.getLatestDialog();
        type(chat, "还在吗");
        // The earlier confirm dialog was captured before typing, so only a newly shown dialog ends
        // the wait.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != asked, 5000));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往充值");
        assertEquals(BuyMoneyActivity.class.getName(), Screens.nextStarted(chat, 1000).getComponent().getClassName());

        JsonArray relayed = relayedTo("100402");
        // Only two messages reached the relay: the third, unpaid one was never sent.
        assertEquals(2, relayed.size());
        assertEquals("我想**", relayed.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals("100401", relayed.get(1).getAsJsonObject().get("from").getAsString());

        // the peer logs in and its listener receives both
        List<EMMessage> received = new ArrayList<>();
        EMMessageListener listener = new Listener(received);
        EMClient.getInstance().chatManager().addMessageListener(listener);
        // Logging the chat client in as user 402 delivers the two relayed messages to the listener
        // registered above.
        Chats.login(StubServer.get().db().find("users", "id", 402));
        assertTrue(Screens.waitFor(() -> received.size() == 2, 5000));
        // The chat client outlives the test, so the listener is removed to keep it from collecting
        // messages in later tests.
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        // On the peer's side the conversation is keyed by the sender's chat id 100401, and its
        // last message is the second text.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("100401");
        assertEquals("在吗", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, conversation.getLastMessage().direct());
    }

    @Test
    public void twoTextsSentBeforeTheFreeCheckAnswersBothReachThePeer() throws Exception {
        // Raising the daily free count to 5 lets both texts pass without the paid dialog.
        StubServer.get().db().all("sys_config").get(0).addProperty("user_send_chat_times", "5");
        ChatActivity chat = openChat();
        type(chat, "你好");
        type(chat, "在吗");
        assertTrue(Screens.waitFor(() -> StubServer.get().db().find("users", "id", 401).get("chat_free_used").getAsInt() == 2, 5000));
        // relayedTo throws checked exceptions, so a failed poll counts as not yet and the wait
        // keeps retrying.
        assertTrue(Screens.waitFor(() -> {
            try {
                return relayedTo("100402").size() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // each text goes out when its own check answers, so either may come first
        JsonArray relayed = relayedTo("100402");
        // Concatenating both texts and accepting either order makes the check independent of which
        // check answered first.
        String both = relayed.get(0).getAsJsonObject().get("text").getAsString() + relayed.get(1).getAsJsonObject().get("text").getAsString();
        assertTrue(both, both.equals("你好在吗") || both.equals("在吗你好"));
    }

    @Test
    public void theFunctionBoxSendsAGiftRequestsAVideoCallAndAsksForRealNameBeforeBooking() {
        // With 20 coins the gift is sent without a top-up; the sender drops to 19 while the
        // receiver reaches 1.
        StubServer.get().db().find("users", "id", 401).addProperty("coin", 20);
        ChatActivity chat = openChat();
        clickText(chat, "礼物");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        assertTrue(Screens.waitFor(() -> StubServer.get().db().find("users", "id", 402).get("coin").getAsInt() == 1, 5000));
        assertEquals(19, StubServer.get().db().find("users", "id", 401).get("coin").getAsInt());

        clickText(chat, "视频");
        Intent call = Screens.nextStarted(chat, 5000);
        assertEquals(AcceptVideoDialog.class.getName(), call.getComponent().getClassName());
        // The call request carries the plain user id "402", not the chat id.
        assertEquals("402", call.getStringExtra("peer_id"));

        clickText(chat, "约单");
        // Booking first asks for real-name verification, and that choice opens VerifiedActivity.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "实名认证");
        assertEquals(VerifiedActivity.class.getName(), Screens.nextStarted(chat, 1000).getComponent().getClassName());
    }

    @Test
    public void theFunctionBoxIsDraggedWithinTheChatAndSnapsToTheNearerSide() {
        ChatActivity chat = openChat();
        // The draggable box is the grandparent of the view showing 礼物.
        View box = (View) Screens.findShown(chat.getWindow().getDecorView(), "礼物").getParent().getParent();
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        View window = chat.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The drag starts 3 px inside the box's top-left corner and ends 150 px left and 57 px
        // above it, well beyond the top and left of its parent.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 3, at[1] + 3, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] - 150, at[1] - 57, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] - 150, at[1] - 57, 0));
        // Y is checked before idling: it is already clamped to the parent's top at 0 while the
        // drag ends.
        assertEquals("held inside its parent", 0, box.getY(), 0.5);
        // Advancing the main looper by one second lets the snap finish, so the box rests on the
        // left edge at X 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, box.getX(), 0.5);
    }

    @Test
    public void taskCardsAndCallResultsShowAsTheirOwnRows() throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("message_type", "accept_task");
        task.addProperty("is_send", "1");
        task.addProperty("task_id", "460");
        task.addProperty("task_name", "周末陪逛南京路");
        task.addProperty("task_detail", "下午两点人民广场见");
        task.addProperty("task_price", "200元");
        task.addProperty("task_address", "黄浦区人民大道120号");
        task.addProperty("task_tag_id", "[{\"tag_name\":\"陪逛街\"},{\"tag_name\":\"摄影跟拍\"}]");
        // The task card is sent from the peer 100402 to user 401 as a text message whose
        // attributes carry the card fields, including the tag list as a JSON string.
        Chats.send("100402", "100401", "TXT", "[任务]", task);
        JsonObject call = new JsonObject();
        call.addProperty("message_type", "hand_up_video_call");
        // The value "accept_id" is sent as is, the same attribute name the task card uses with
        // "1".
        call.addProperty("is_send", "accept_id");
        call.addProperty("duration", "01:05");
        call.addProperty("userPic", "");
        call.addProperty("userPic_2", "");
        Chats.send("100402", "100401", "TXT", "[视频通话]", call);
        // Both injected messages must be in the local conversation before the chat opens, so the
        // rows are built from stored messages.
        assertTrue(Screens.waitFor(() -> EMClient.getInstance().chatManager().getConversation("100402") != null
                && EMClient.getInstance().chatManager().getConversation("100402").getAllMsgCount() == 2, 5000));

        ChatActivity chat = openChat();
        assertTrue(Screens.waitFor(() -> Screens.texts(chat).contains("周末陪逛南京路"), 5000));
        List<String> texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("200元") && texts.contains("黄浦区人民大道120号")
                && texts.contains("陪逛街") && texts.contains("摄影跟拍"));
        // The call row shows its duration after the label with two spaces between them.
        assertTrue(texts.toString(), texts.contains("通话时长  01:05"));

        View card = Screens.findShown(chat.getWindow().getDecorView(), "周末陪逛南京路");
        // Climbing to the direct child of the ListView confines findViewById to this card's row,
        // so the ok button found belongs to this task.
        while (!(card.getParent() instanceof android.widget.ListView)) {
            card = (View) card.getParent();
        }
        card.findViewById(com.hyphenate.easeui.R.id.ok).performClick();
        Intent detail = Screens.nextStarted(chat, 1000);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("460", detail.getStringExtra("tid"));
    }

    /**
     * Depth-first search that returns the first view of the given type that is shown, checking a
     * view before its children, or null if none is.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects only newly received messages into the caller's list; the other callbacks do
     * nothing.
     */
    private static final class Listener implements EMMessageListener {
        private final List<EMMessage> received;

        Listener(List<EMMessage> received) {
            this.received = received;
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            received.addAll(messages);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    }
}
