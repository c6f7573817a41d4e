/*
 * Exercises the people screens against a stub server seeded from data/me2-people.json: lists of
 * fans, follows, received gifts and reviews, another user's profile with its chat button, and the
 * report form. Tests log in with Screens.login, start a screen from an intent built by intent,
 * click rows or buttons, and use opens to check which activity was started and with which id
 * extra. Profiles of masters and of ordinary users open different activities under different extra
 * keys. The report test also edits the stub's users and complaints tables directly to steer the
 * server's answers.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.AppraiseListActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.FansActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.GiftAcceptActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyFollowActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** U18 fans, follows, gifts and reviews received; U19 another user's profile; U20 report a user. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() {
        Screens.server("data/me2-people.json");
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Waits up to 5000 ms for the next started activity, then checks both its class and that its
     * extra under key equals id.
     */
    private static void opens(Activity from, Class<?> type, String key, String id) {
        Intent next = Screens.nextStarted(from, 5000);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(key));
    }

    @Test
    public void fansFollowsGiftsAndReviewsListWhatTheServerHoldsAndOpenTheProfiles() {
        Screens.login(1);
        Activity fans = Screens.start(intent(FansActivity.class));
        RecyclerView fansList = fans.findViewById(R.id.fans_rv);
        assertTrue(Ui.rows(fansList, 2));
        Ui.rowWith(fansList, "达人小李").performClick();
        // User 3 opens MasterMainActivity under "masterId", while user 2 below opens
        // UserMainActivity under "userId", so the row decides both the target and the key.
        opens(fans, MasterMainActivity.class, "masterId", "3");
        Ui.rowWith(fansList, "粉丝小王").performClick();
        opens(fans, UserMainActivity.class, "userId", "2");

        Activity follows = Screens.start(intent(MyFollowActivity.class));
        RecyclerView followList = follows.findViewById(R.id.fans_rv);
        assertTrue(Ui.rows(followList, 1));
        Ui.rowWith(followList, "达人小李").performClick();
        opens(follows, MasterMainActivity.class, "masterId", "3");

        Activity gifts = Screens.start(intent(GiftAcceptActivity.class).putExtra("uid", "1"));
        RecyclerView giftList = gifts.findViewById(R.id.gift_rv);
        assertTrue(Ui.rows(giftList, 1));
        // The click goes to the view showing the sender's name inside the gift row, not to the row
        // itself.
        Ui.withText(Ui.rowWith(giftList, "粉丝小王"), "粉丝小王").performClick();
        opens(gifts, UserMainActivity.class, "userId", "2");

        Activity reviews = Screens.start(intent(AppraiseListActivity.class).putExtra("userid", "1"));
        assertTrue(Ui.rows(reviews.findViewById(R.id.appraise_rv), 1));
        // On failure the assertion message lists every text on the screen.
        assertTrue(Ui.texts(reviews), Ui.texts(reviews).contains("很准时，聊得开心"));
    }

    @Test
    public void aProfileShowsTheUserAndOnlyMastersMayChat() {
        Screens.login(1);
        Activity profile = Screens.start(intent(UserMainActivity.class).putExtra("userId", "2"));
        assertTrue(Screens.waitFor(() -> "粉丝小王".equals(Ui.text(profile, R.id.name_tv)), 10000));
        assertTrue(Ui.texts(profile).contains("阳光"));
        profile.findViewById(R.id.chat_btn).performClick();
        Intent chat = Screens.nextStarted(profile, 5000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the chat id 100002, not the plain user id 2.
        assertEquals("100002", chat.getStringExtra("userId"));

        Screens.login(2);
        Activity other = Screens.start(intent(UserMainActivity.class).putExtra("userId", "3"));
        assertTrue(Screens.waitFor(() -> "达人小李".equals(Ui.text(other, R.id.name_tv)), 10000));
        other.findViewById(R.id.chat_btn).performClick();
        // Logged in as user 2, the chat button opens nothing and only shows the not-yet-a-master
        // toast.
        assertEquals("你还不是达人哦", Ui.toast());
    }

    @Test
    public void aReportTakesATypeAReasonAndPhotosUploadedOneByOne() throws Exception {
        Screens.login(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity report = Screens.start(intent(UserReportActivity.class).putExtra("mid", "2"));
        RecyclerView types = report.findViewById(R.id.type_rv);
        assertTrue(Ui.rows(types, 2));
        EditText reason = report.findViewById(R.id.content_et);

        // The checks run in order: type, then reason, then a length over ten. "骗我转账" has four
        // characters, so it fails only the length check.
        report.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记选择举报类型了哦", Ui.toast());
        Ui.rowWith(types, "诈骗骗钱").performClick();
        report.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记填写原因了哦", Ui.toast());
        reason.setText("骗我转账");
        report.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，原因长度需要大于10位哦", Ui.toast());

        RecyclerView photos = report.findViewById(R.id.image_rv);
        // Row 0 is the add tile. Picking two photos gives three rows, the two photos plus that
        // tile.
        Ui.row(photos, 0).performClick();
        Ui.pickPhotos(2);
        assertTrue(Ui.rows(photos, 3));
        reason.setText("他骗我转账五百元后拉黑了我");
        // Removing the reported user makes the server refuse the complaint; the screen must show
        // its message and stay open.
        JsonObject reported = StubServer.get().db().find("users", "id", 2);
        StubServer.get().db().remove("users", reported);
        report.findViewById(R.id.submit_btn).performClick();
        assertTrue(Ui.toastIs("被举报用户不存在"));
        assertFalse(report.isFinishing());
        // Putting the same row back lets the retry succeed and finish the screen.
        StubServer.get().db().insert("users", reported);
        report.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(report::isFinishing, 10000));
        assertEquals("嗨，提交成功了哦", Ui.toast());

        List<JsonObject> rows = StubServer.get().db().all("complaints");
        // Exactly one complaint row: the refused attempt stored nothing.
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0);
        assertEquals("2", row.get("complain_uid").getAsString());
        // The type picked earlier, 诈骗骗钱, arrives as type_id "31".
        assertEquals("31", row.get("type_id").getAsString());
        assertEquals("他骗我转账五百元后拉黑了我", row.get("detail").getAsString());
        JsonArray img = row.getAsJsonArray("img");
        assertEquals(2, img.size());
        // Each photo is uploaded on its own, so the two stored entries differ and neither is
        // empty.
        assertNotEquals(img.get(0), img.get(1));
        assertFalse(img.get(0).getAsString().isEmpty());
    }
}
