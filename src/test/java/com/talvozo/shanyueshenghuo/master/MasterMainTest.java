/*
 * Covers a master's profile against the profile fixture; the profile is opened by masterId and
 * counts as ready once name_tv shows "林晓雨". As user 110 the test toggles follow twice and sends a
 * gift, checking the screen and the stub tables. It then presses each button and list row in turn,
 * checking which screen starts and with what extra. As user 111, with a low balance, gift and
 * video must both lead to recharge, and booking must ask for real-name verification. Each press is
 * followed by opened, which waits for the started intent and starts it.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.dialog.GiftNobalanceDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** M1: a master's profile: follow, gift, video call, chat, book, report. */
@RunWith(RobolectricTestRunner.class)
public class MasterMainTest {

    @Before
    public void setUp() {
        Screens.server("data/master-profile.json");
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static MasterMainActivity open(String masterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterMainActivity.class);
        intent.putExtra("masterId", masterId);
        MasterMainActivity activity = Screens.start(intent);
        TextView name = activity.findViewById(R.id.name_tv);
        assertTrue(Screens.waitFor(() -> "林晓雨".equals(name.getText().toString()), 5000));
        return activity;
    }

    /**
     * Waits up to 3 seconds for the next started intent and fails with the expected class name if
     * none comes. It then checks the class and starts the screen, so the caller can read its
     * intent and texts.
     */
    private static Activity opened(Activity from, Class<? extends Activity> type) {
        Intent next = Screens.nextStarted(from, 3000);
        assertNotNull("opens " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /**
     * Reads the coin straight from the stub server's users table, so balances are checked where
     * the requests wrote them, not on screen.
     */
    private static double coin(int userId) {
        return StubServer.get().db().find("users", "id", userId).get("coin").getAsDouble();
    }

    @Test
    public void profileFollowGiftVideoChatBookAndReport() {
        Screens.login(110);
        MasterMainActivity activity = open("101");
        assertTrue(Screens.texts(activity).contains("摄影跟拍·200元/小时"));

        TextView follow = activity.findViewById(R.id.follow_btn);
        TextView fans = activity.findViewById(R.id.fans_number_tv);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(Screens.waitFor(() -> "取消关注".equals(follow.getText().toString()), 5000));
        // Fans go from 0 to 1 on follow and back to 0 on unfollow, matching one follows row and
        // then none.
        assertEquals("1", fans.getText().toString());
        assertEquals(1, StubServer.get().db().all("follows").size());
        follow.performClick();
        assertTrue(Screens.waitFor(() -> "关注".equals(follow.getText().toString()), 5000));
        assertEquals("0", fans.getText().toString());
        assertEquals(0, StubServer.get().db().all("follows").size());

        activity.findViewById(R.id.gift_btn).performClick();
        GiftDialog gifts = Views.dialog(GiftDialog.class, 5000);
        assertNotNull(gifts);
        // One press of plus_tv before sending; the stored record is then expected to hold gift_num
        // "2".
        gifts.findViewById(R.id.plus_tv).performClick();
        gifts.findViewById(R.id.send_btn).performClick();
        TextView received = activity.findViewById(R.id.gift_number_tv);
        assertTrue(Screens.waitFor(() -> "收到的礼物(1)".equals(received.getText().toString()), 5000));
        // The delta of 0 makes the balance check exact.
        assertEquals(480, coin(110), 0);
        assertEquals("2", StubServer.get().db().all("gift_records").get(0).get("gift_num").getAsString());

        activity.findViewById(R.id.video_btn).performClick();
        Activity call = opened(activity, AcceptVideoDialog.class);
        assertEquals("101", call.getIntent().getStringExtra("peer_id"));

        activity.findViewById(R.id.chat_btn).performClick();
        Activity chat = opened(activity, ChatActivity.class);
        // The chat screen receives "100101" under "userId", not the masterId "101" that the other
        // screens get.
        assertEquals("100101", chat.getIntent().getStringExtra("userId"));

        activity.findViewById(R.id.appointment_btn).performClick();
        opened(activity, CreateTaskMasterActivity.class);

        ((RecyclerView) activity.findViewById(R.id.dynamic_rv)).getChildAt(0).performClick();
        // Row 0 of dynamic_rv starts the detail with id "101"; the dynamic_layout below starts
        // that master's dynamics with userid "101".
        assertEquals("101", opened(activity, DynamicDetailActivity.class).getIntent().getStringExtra("id"));
        activity.findViewById(R.id.dynamic_layout).performClick();
        assertEquals("101", opened(activity, MasterDynamicActivity.class).getIntent().getStringExtra("userid"));
        ((RecyclerView) activity.findViewById(R.id.album_rv)).getChildAt(0).performClick();
        // The image viewer is expected to show no text at all.
        assertTrue(Screens.texts(opened(activity, LookImageActivity.class)).isEmpty());

        // The report entry sits in a popup opened by more_iv, fetched as the application's latest
        // popup window.
        activity.findViewById(R.id.more_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_report).performClick();
        Activity report = opened(activity, UserReportActivity.class);
        assertEquals("101", report.getIntent().getStringExtra("mid"));
    }

    @Test
    public void tooFewCoinsForAGiftOrACallOfferRechargeAndBookingAsksForRealName() {
        Screens.login(111);
        MasterMainActivity activity = open("101");

        activity.findViewById(R.id.gift_btn).performClick();
        Views.dialog(GiftDialog.class, 5000).findViewById(R.id.send_btn).performClick();
        GiftNobalanceDialog noBalance = Views.dialog(GiftNobalanceDialog.class, 5000);
        assertNotNull(noBalance);
        // The refused gift leaves the balance at 5 and writes no gift record.
        assertEquals(5, coin(111), 0);
        assertEquals(0, StubServer.get().db().all("gift_records").size());
        noBalance.findViewById(R.id.pay_tv).performClick();
        Activity buy = opened(activity, BuyMoneyActivity.class);
        // From the gift path the recharge screen gets the balance "5" under "coin"; from the video
        // path below it gets an empty string.
        assertEquals("5", buy.getIntent().getStringExtra("coin"));

        activity.findViewById(R.id.video_btn).performClick();
        GiftNobalanceDialog noVideo = Views.dialog(GiftNobalanceDialog.class, 5000);
        // Video shows its own GiftNobalanceDialog instance, not the one left from the gift.
        assertTrue(noVideo != noBalance);
        noVideo.findViewById(R.id.pay_tv).performClick();
        assertEquals("", opened(activity, BuyMoneyActivity.class).getIntent().getStringExtra("coin"));

        activity.findViewById(R.id.appointment_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Booking without real-name shows a dialog with this message, and its "实名认证" button must
        // start VerifiedActivity.
        assertNotNull(Views.withText(ask.getWindow().getDecorView(), "约单需要实名认证哦"));
        Views.click(ask.getWindow().getDecorView(), "实名认证");
        opened(activity, VerifiedActivity.class);
    }
}
