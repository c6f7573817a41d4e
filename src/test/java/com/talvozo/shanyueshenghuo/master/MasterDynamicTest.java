/*
 * Exercises the screen of user 101's dynamics against the dynamics fixture, reading the stub
 * server's tables to check what each action stored. The visitor test follows, likes, unlikes and
 * comments, checking the button texts and the follows, dynamic_likes and dynamic_comments rows.
 * The owner test replies to an existing comment, deletes a dynamic from its popup menu and starts
 * the publish screen. The h2000dp screen height gives the list room to lay out several rows as
 * children. Comments and replies both go through the one edit_text and send_btn that send fills.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.master.activity.AddDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** M2: one user's dynamics: list, follow, like/unlike, comment, reply, delete, publish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MasterDynamicTest {

    @Before
    public void setUp() {
        Screens.server("data/master-dynamics.json");
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static MasterDynamicActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDynamicActivity.class);
        intent.putExtra("userid", "101");
        MasterDynamicActivity activity = Screens.start(intent);
        assertNotNull(Views.row(list(activity), "今天的晚霞很好看", 5000));
        return activity;
    }

    private static RecyclerView list(MasterDynamicActivity activity) {
        return activity.findViewById(R.id.dynamic_rv);
    }

    private static List<JsonObject> rows(String table) {
        return StubServer.get().db().all(table);
    }

    private static void send(MasterDynamicActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void visitorFollowsLikesUnlikesAndComments() {
        Screens.login(110);
        MasterDynamicActivity activity = open();
        TextView follow = activity.findViewById(R.id.add_btn);
        // add_btn is the follow toggle for a visitor but reads "发布" for the owner, so its text is
        // awaited rather than read at once.
        assertTrue(Screens.waitFor(() -> "关注".equals(follow.getText().toString()), 5000));
        follow.performClick();
        assertTrue(Screens.waitFor(() -> "取消关注".equals(follow.getText().toString()), 5000));
        assertEquals(1, rows("follows").size());

        View row = Views.row(list(activity), "今天的晚霞很好看", 1000);
        TextView good = row.findViewById(R.id.good_tv);
        TextView likers = row.findViewById(R.id.good_person_tv);
        good.performClick();
        // Asserted without waiting, so the count and the likers line must change on the click
        // itself; only the dynamic_likes row is waited for.
        assertEquals("1", good.getText().toString());
        assertEquals(View.VISIBLE, likers.getVisibility());
        assertTrue(Screens.waitFor(() -> rows("dynamic_likes").size() == 1, 5000));
        good.performClick();
        assertEquals("0", good.getText().toString());
        assertTrue(Screens.waitFor(() -> rows("dynamic_likes").isEmpty(), 5000));

        // Tapping the row's appriase_tv targets that dynamic, so the comment sent next is expected
        // with dynamic_id "102" and from_uid "110", the logged-in user.
        row.findViewById(R.id.appriase_tv).performClick();
        send(activity, "晚霞真美");
        assertNotNull(Views.row(list(activity), "晚霞真美", 5000));
        // Index 1 because the fixture's table already holds one comment, the one the owner test
        // replies to, so the new row comes second.
        JsonObject comment = rows("dynamic_comments").get(1);
        assertEquals("102", comment.get("dynamic_id").getAsString());
        assertEquals("110", comment.get("from_uid").getAsString());
    }

    @Test
    public void ownerRepliesDeletesAndPublishes() {
        Screens.login(101);
        MasterDynamicActivity activity = open();
        TextView add = activity.findViewById(R.id.add_btn);
        assertTrue(Screens.waitFor(() -> "发布".equals(add.getText().toString()), 5000));

        View commentRow = Views.row(activity.findViewById(R.id.dynamic_rv), "拍得真好", 5000);
        View comment = Views.containing(commentRow, "拍得真好");
        // Climbs from the text view until its parent is a RecyclerView other than dynamic_rv,
        // which stops at the comment's own row in the nested list; the test expects a click on
        // that row, not on the dynamic, to set the reply hint.
        while (!(comment.getParent() instanceof RecyclerView) || comment.getParent() == list(activity)) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        assertEquals("回复：苏小满", ((EditText) activity.findViewById(R.id.edit_text)).getHint().toString());
        send(activity, "谢谢喜欢");
        assertTrue(Screens.waitFor(() -> rows("dynamic_comments").size() == 2, 5000));
        assertEquals("101", rows("dynamic_comments").get(1).get("reply_id").getAsString());
        assertNotNull(Views.row(list(activity), "谢谢喜欢", 5000));

        View row = Views.row(list(activity), "今天的晚霞很好看", 5000);
        ImageView more = row.findViewById(R.id.more_iv);
        assertNotNull(more.getDrawable());
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        // The fixture holds two dynamics, so one left means the delete reached the server; the
        // second wait checks that the row also leaves the list.
        assertTrue(Screens.waitFor(() -> rows("dynamics").size() == 1, 5000));
        assertTrue(Screens.waitFor(() -> Views.row(list(activity), "今天的晚霞很好看", 0) == null, 5000));

        add.performClick();
        // Read at once with no wait, so the publish screen must be started within the click.
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDynamicActivity.class.getName(), publish.getComponent().getClassName());
    }
}
