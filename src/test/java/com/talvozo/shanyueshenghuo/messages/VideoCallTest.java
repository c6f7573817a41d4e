/*
 * Drives the paid video call end to end on Robolectric against a stub server: a caller opens
 * AcceptVideoDialog from the main screen, the master's side is played through the stub's API, and
 * the VideoChatActivity that follows is fed engine events through BMediaNative's callback entry.
 * Each test reads the stub database's video_calls row to see what the server recorded (status,
 * started_ms, pause_from, paused_ms) and reads the users' coin fields after the call. The helpers
 * share only the stub server and the main looper: seconds advances the looper clock, started
 * drains the shadow's queue of started screens, and engineEvent wraps event JSON in the engine's
 * envelope.
 */
package com.talvozo.shanyueshenghuo.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilio.rtc.internal.BMediaNative;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.VideoChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.VideoChatIntent;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.VideoPayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** C3 the paid video call (AcceptVideoDialog, VideoChatActivity over the RTC engine and the video socket); R1; S5. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * The logged-in caller, user 501; the third test swaps it for user 502 and keeps the caller's
     * object in a local.
     */
    private JsonObject me;
    /**
     * User 502's stored row, used to act as the master's phone through Chats.api.
     */
    private JsonObject master;

    @Before
    public void setUp() throws Exception {
        // Every test loads the same seeded data on a fresh phone, so the video_calls table starts
        // empty and index 0 is the call this test made.
        Screens.server("data/messages-video.json");
        Chats.freshPhone();
        me = Screens.login(501);
        master = StubServer.get().db().find("users", "id", 502);
        Chats.login(me);
        // Camera and microphone are granted up front so VideoChatActivity can start without
        // asking; the third test takes the microphone back to cover the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Fetched anew on each call, so a waitFor condition that uses it sees status changes the
     * server makes meanwhile.
     */
    private static JsonObject call() {
        return StubServer.get().db().all("video_calls").get(0);
    }

    /** Runs the screen's one-second timers as time goes by (the main looper's clock does not move by itself). */
    private static boolean seconds(int n, java.util.function.BooleanSupplier done) {
        // Five rounds per second: each moves the looper clock by 200 ms and then gives the
        // condition up to 200 ms of real time. For example seconds(5, ...) runs 25 rounds, five
        // simulated seconds at most, and returns false only if every round fails.
        for (int i = 0; i < n * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (Screens.waitFor(done, 200)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the main screen and gives the request that calls master 502 from it. */
    private static Intent callFromTheMainScreen() {
        Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent request = new Intent(RuntimeEnvironment.getApplication(), AcceptVideoDialog.class);
        request.putExtra("type", 1);
        request.putExtra("peer_id", "502");
        return request;
    }

    /** The next screen of that class that the app started (other intents, such as settings pages, are passed over). */
    private static Intent started(android.app.Activity activity, Class<?> type, long millis) {
        // A one-slot array lets the lambda hand out its match, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents of other classes
            // are dropped for good and a later call sees only screens started after this match.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, millis);
        // Null when no screen of that class was started within millis.
        return found[0];
    }

    /** The peer's phone joins the room: the media server's join notice, raised as the engine raises its events. */
    private static void peerJoins(String uid) {
        // For uid 880502 the content becomes {\"users\":[\"880502\"]}, escaped once more so it
        // survives inside the envelope's content string.
        engineEvent(10009, "{\\\"users\\\":[\\\"" + uid + "\\\"]}");
    }

    /** An engine event as the media server raises it (content: the event's JSON, escaped as a JSON string). */
    private static void engineEvent(int type, String content) {
        // The envelope always carries status code 200 and an empty message; only the event type
        // and content vary.
        BMediaNative.getInstance().onCallBackEvent("{\"evtType\":" + type + ",\"statusCode\":200,\"message\":\"\",\"content\":\"" + content + "\"}");
    }

    @Test
    public void aCallerWaitsForTheAcceptThenTalksPaysBySocketSendsAGiftAndHangsUp() throws Exception {
        AcceptVideoDialog dialog = Screens.start(callFromTheMainScreen());
        // The dialog shows the master's nickname once the stub has answered, and by then the call
        // row must be in the calling state.
        assertTrue(Screens.waitFor(() -> Screens.texts(dialog).contains("小周"), 5000));
        assertEquals("calling", call().get("status").getAsString());
        // Exactly one signal, carrying video_call, must be waiting in the master's chat queue from
        // position 0.
        JsonArray signals = JsonParser.parseString(Chats.get("chat/poll?user=100502&after=0")).getAsJsonArray();
        assertTrue(signals.toString(), signals.size() == 1 && signals.get(0).toString().contains("video_call"));

        // the master's phone accepts: both phones get the accept command through the chat relay
        Chats.api(master, "users/acceptVideoCall", "user_id", "501");
        // The accept reaches the caller through the relay and the dialog starts VideoChatActivity;
        // its extras must carry the new call's id as chat id, a room id of "room" plus that id,
        // the price as the string "10" and the master's nickname.
        Intent started = started(dialog, VideoChatActivity.class, 5000);
        assertNotNull(started);
        VideoChatIntent data = (VideoChatIntent) started.getSerializableExtra("data");
        assertEquals(call().get("id").getAsString(), data.getChatId());
        assertEquals("room" + data.getChatId(), data.getRoomId());
        assertEquals("10", data.getVideoPrice());
        assertEquals("小周", data.getNickname());

        VideoChatActivity video = Screens.start(started);
        // Before the peer joins, the screen shows its waiting text.
        assertTrue(Screens.texts(video).contains("等待对方进入"));
        peerJoins("880502");
        // A condition that is never true turns waitFor into a plain 100 ms pause after the join
        // event.
        Screens.waitFor(() -> false, 100);
        // started_ms turns positive once the server records the call as begun; by then the waiting
        // text must be gone too.
        assertTrue(seconds(5, () -> StubServer.get().db().all("video_calls").get(0).get("started_ms").getAsLong() > 0));
        assertTrue(!Screens.texts(video).contains("等待对方进入"));
        // R1: the local picture is shown, the peer's appears with its first frame
        assertEquals(1, ((ViewGroup) video.findViewById(R.id.local_video_view_container)).getChildCount());
        // After this event with the peer's uid and a 640x480 size, the remote container must hold
        // exactly one view.
        engineEvent(10013, "{\\\"userid\\\":\\\"880502\\\",\\\"width\\\":640,\\\"height\\\":480}");
        assertTrue(Screens.waitFor(() -> ((ViewGroup) video.findViewById(R.id.remote_video_view_container)).getChildCount() == 1, 2000));
        TextView time = video.findViewById(R.id.time_tv);
        // The elapsed-time label must read a single-digit second, such as 00:03, within three
        // simulated seconds.
        assertTrue(seconds(3, () -> time.getText().toString().matches("00:0[0-9]")));

        // R1: the engine's controls (camera off, beautify off, microphone off, other camera)
        for (int control : new int[]{R.id.view_change_iv, R.id.beautify_iv, R.id.voice_iv, R.id.change_iv}) {
            // Each control is clicked once; afterwards the camera and microphone toggles must be
            // selected and the beautify toggle not.
            video.findViewById(control).performClick();
        }
        assertTrue(video.findViewById(R.id.view_change_iv).isSelected() && !video.findViewById(R.id.beautify_iv).isSelected()
                && video.findViewById(R.id.voice_iv).isSelected());

        // The gift control opens a dialog; pressing its send text must create exactly one gift
        // record on the stub.
        video.findViewById(R.id.gift_iv).performClick();
        assertTrue(Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        MessagesTest.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        assertTrue(Screens.waitFor(() -> StubServer.get().db().all("gift_records").size() == 1, 5000));

        // Lets a little over one second of real time pass before the hang-up.
        Thread.sleep(1100);
        // the hang-up control shows, with a size and an image
        ImageView hangUp = video.findViewById(R.id.end_call_iv);
        // The control must be laid out with a real size and an image, not merely present in the
        // tree.
        assertTrue(hangUp.isShown() && hangUp.getWidth() > 0 && hangUp.getHeight() > 0 && hangUp.getDrawable() != null);
        hangUp.performClick();
        // Hanging up must make the server mark the call ended and the screen finish.
        assertTrue(Screens.waitFor(() -> "ended".equals(call().get("status").getAsString()), 5000));
        assertTrue(Screens.waitFor(video::isFinishing, 2000));
        // one begun minute at 10 coins, and the 5-coin gift
        assertEquals(85, StubServer.get().db().find("users", "id", 501).get("coin").getAsInt());
        assertEquals(15, StubServer.get().db().find("users", "id", 502).get("coin").getAsInt());
        assertTrue(StubServer.get().db().where("messages", m -> "视频聊天结束扣费通知".equals(m.get("title").getAsString())).size() == 1);
    }

    @Test
    public void aCallerWhoseCoinsRunOutMidCallIsPausedAndAskedToPay() throws Exception {
        // The caller's balance is cut to 1 on the logged-in user's object before calling; the test
        // expects it to run out during the call.
        me.addProperty("coin", 1);
        AcceptVideoDialog dialog = Screens.start(callFromTheMainScreen());
        // Here the test waits for the call row itself rather than the nickname before the master
        // accepts.
        assertTrue(Screens.waitFor(() -> StubServer.get().db().all("video_calls").size() == 1, 5000));
        Chats.api(master, "users/acceptVideoCall", "user_id", "501");
        VideoChatActivity video = Screens.start(started(dialog, VideoChatActivity.class, 5000));
        peerJoins("880502");
        Screens.waitFor(() -> false, 100);
        assertTrue(seconds(5, () -> call().get("started_ms").getAsLong() > 0));
        // Up to fifteen simulated seconds of timers are allowed for VideoPayDialog to show; the
        // server must then record a pause start and the screen show its recharge button.
        assertTrue(seconds(15, () -> ShadowDialog.getLatestDialog() instanceof VideoPayDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Screens.waitFor(() -> call().get("pause_from").getAsLong() > 0, 5000));
        assertTrue(video.findViewById(R.id.recharge_btn).isShown());
    }

    @Test
    public void anIncomingCallOpensOnceIsAcceptedAfterTheAudioPermissionPausesResumesAndEndsWhenTheCallerHangsUp() throws Exception {
        // Starts over on a fresh phone logged in as the master, 502; the caller's object stays in
        // caller to drive its side through the API.
        Chats.freshPhone();
        JsonObject caller = me;
        me = Screens.login(502);
        Chats.login(me);
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // S5: a chat message raises a notification
        Chats.send("100501", "100502", "TXT", "在吗", null);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat message must raise exactly one notification, titled with the app's label, whose
        // text matches a count of contacts and a count of messages.
        assertTrue(Screens.waitFor(() -> shadowOf(notifications).size() == 1, 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("闪约生活", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d+个联系人发来\\d+条消息"));

        // the caller's phone calls; the same signal coming twice (push and chat) opens one incoming screen
        Chats.api(caller, "users/sendMessagePNS", "user_id", "502");
        // The call signal must open AcceptVideoDialog with peer id 501.
        Intent incoming = started(main, AcceptVideoDialog.class, 5000);
        assertNotNull(incoming);
        assertEquals("501", incoming.getStringExtra("peer_id"));
        // The last action in the master's chat queue is sent again as a CMD chat message,
        // repeating the same signal; no second AcceptVideoDialog may start within 1.5 s.
        JsonArray signals = JsonParser.parseString(Chats.get("chat/poll?user=100502&after=0")).getAsJsonArray();
        String action = signals.get(signals.size() - 1).getAsJsonObject().get("action").getAsString();
        Chats.send("100501", "100502", "CMD", action, null);
        assertEquals(null, started(main, AcceptVideoDialog.class, 1500));

        AcceptVideoDialog dialog = Screens.start(incoming);
        assertTrue(Screens.waitFor(() -> Screens.texts(dialog).contains("大刘"), 5000));
        // Accepting moves the call row to ongoing before VideoChatActivity starts.
        MessagesTest.clickText(dialog, "接受");
        Intent started = started(dialog, VideoChatActivity.class, 5000);
        assertNotNull(started);
        assertEquals("ongoing", call().get("status").getAsString());

        // no microphone yet: the screen asks for it and starts the engine once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // The screen starts without the microphone; the grant is then made and delivered to
        // onRequestPermissionsResult with request code 22, as the system would after its dialog.
        VideoChatActivity video = Screens.start(started);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        video.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Another plain 100 ms pause, then the caller's uid joins the room.
        Screens.waitFor(() -> false, 100);
        peerJoins("880501");
        assertTrue(seconds(5, () -> call().get("started_ms").getAsLong() > 0));

        // the master pauses (the caller's socket is told) and resumes
        video.findViewById(R.id.pause_btn).performClick();
        // Pausing records pause_from on the server; the end-pause control must then show within
        // two simulated seconds.
        assertTrue(Screens.waitFor(() -> call().get("pause_from").getAsLong() > 0, 5000));
        assertTrue(seconds(2, () -> video.findViewById(R.id.end_pause_iv).isShown()));
        video.findViewById(R.id.end_pause_iv).performClick();
        // Resuming must clear pause_from to 0 and leave a positive paused_ms.
        assertTrue(Screens.waitFor(() -> call().get("pause_from").getAsLong() == 0 && call().get("paused_ms").getAsLong() > 0, 5000));

        // the caller hangs up: the server tells this phone through the video socket
        Chats.api(caller, "users/endChat", "chat_time_id", call().get("id").getAsString());
        // The caller hangs up with the call row's id; the master's screen must finish within five
        // simulated seconds and the row read ended.
        assertTrue(seconds(5, video::isFinishing));
        assertEquals("ended", call().get("status").getAsString());
    }

    @Test
    public void aRefusedCallClosesTheCallerScreenAndACancelledOneTellsTheMaster() throws Exception {
        // The same request intent is reused later for a second call, which adds a second row at
        // index 1.
        Intent request = callFromTheMainScreen();
        AcceptVideoDialog dialog = Screens.start(request);
        assertTrue(Screens.waitFor(() -> StubServer.get().db().all("video_calls").size() == 1, 5000));
        Chats.api(master, "users/refuseVideoCall", "user_id", "501");
        // A refusal must finish the caller's dialog, show the refusal toast and mark the first row
        // refused.
        assertTrue(Screens.waitFor(dialog::isFinishing, 5000));
        assertEquals("对方拒绝了您的视频邀请", ShadowToast.getTextOfLatestToast());
        assertEquals("refused", call().get("status").getAsString());

        AcceptVideoDialog again = Screens.start(request);
        assertTrue(Screens.waitFor(() -> StubServer.get().db().all("video_calls").size() == 2, 5000));
        MessagesTest.clickText(again, "取消");
        // Cancel finishes the dialog at once; the server must then mark the second row cancelled
        // and put a cancel_video_call signal in the master's chat queue.
        assertTrue(again.isFinishing());
        JsonObject second = StubServer.get().db().all("video_calls").get(1);
        assertTrue(Screens.waitFor(() -> "cancelled".equals(second.get("status").getAsString()), 5000));
        assertTrue(Screens.waitFor(() -> Chats.get("chat/poll?user=100502&after=0").contains("cancel_video_call"), 5000));
    }
}
