/*
 * Opens the detail screen of dynamic "101" against a stub server and drives it as a visitor, user
 * 110, and as its author, user 101. The visitor pages through comments, toggles a like, comments,
 * starts a chat, reports and views the pictures; the author replies to a comment and deletes the
 * dynamic. Each action is checked through the stub's dynamic_likes, dynamic_comments and dynamics
 * tables, or through the activity it starts. The h2000dp qualifier runs the tests on a 2000dp-tall
 * screen, and tearDown calls Views.closeAll after each test.
 */
package com.talvozo.shanyueshenghuo.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** M3: a dynamic's detail with paged comments; M8: its pictures full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DynamicDetailTest {

    @Before
    public void setUp() {
        Screens.server("data/master-dynamic-detail.json");
    }

    @After
    public void tearDown() {
        Views.closeAll();
    }

    private static DynamicDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("id", "101");
        intent.putExtra("name", "林晓雨");
        DynamicDetailActivity activity = Screens.start(intent);
        TextView content = activity.findViewById(R.id.content_tv);
        // open waits up to 5000 ms for the dynamic's content text, so each test begins only once
        // the detail has loaded.
        assertTrue(Screens.waitFor(() -> "岳麓山的枫叶红了".equals(content.getText().toString()), 5000));
        return activity;
    }

    private static RecyclerView comments(Activity activity) {
        return activity.findViewById(R.id.recommend_rv);
    }

    private static List<JsonObject> rows(String table) {
        return StubServer.get().db().all(table);
    }

    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void visitorPagesCommentsLikesCommentsChatsReportsAndViewsPictures() {
        Screens.login(110);
        DynamicDetailActivity activity = open();
        assertNotNull(Views.row(comments(activity), "评论1", 5000));
        // Row "评论11" comes only with the second page of comments, so this waits for the list to
        // load more.
        assertNotNull("the second page of comments", Views.row(comments(activity), "评论11", 5000));

        TextView good = activity.findViewById(R.id.good_tv);
        // The count flips to "1" and back to "0" at once, before the stub's like row appears or
        // goes.
        good.performClick();
        assertEquals("1", good.getText().toString());
        assertTrue(Screens.waitFor(() -> rows("dynamic_likes").size() == 1, 5000));
        good.performClick();
        assertEquals("0", good.getText().toString());
        assertTrue(Screens.waitFor(() -> rows("dynamic_likes").isEmpty(), 5000));

        activity.findViewById(R.id.appriase_tv).performClick();
        send(activity, "枫叶好红");
        assertTrue(Screens.waitFor(() -> "嗨，评论成功了哦".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new comment lands at index 11, after the fixture's eleven comments; the author
        // test's size of 12 shows the same count.
        assertEquals("枫叶好红", rows("dynamic_comments").get(11).get("content").getAsString());

        activity.findViewById(R.id.chat_tv).performClick();
        Intent chat = Screens.nextStarted(activity, 1000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the author's chat id as the "userId" extra.
        assertEquals("100101", chat.getStringExtra("userId"));

        ImageView more = activity.findViewById(R.id.more_iv);
        assertNotNull(more.getDrawable());
        more.performClick();
        // The more menu is a PopupWindow, found through the application's shadow as the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_report).performClick();
        Intent report = Screens.nextStarted(activity, 1000);
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());

        ((ViewGroup) activity.findViewById(R.id.nine_view)).getChildAt(1).performClick();
        Intent look = Screens.nextStarted(activity, 1000);
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        Activity viewer = Screens.start(look);
        assertTrue(Screens.texts(viewer).contains("2/2"));
        // The viewer's first page is reached two levels below the content view, and a tap on it
        // finishes the viewer.
        ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        pager = (ViewGroup) pager.getChildAt(0);
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void authorRepliesAndDeletes() {
        Screens.login(101);
        DynamicDetailActivity activity = open();
        // As author, tapping a comment sets the input hint to a reply to that commenter, and the
        // sent reply is stored with reply_id "101".
        View first = Views.row(comments(activity), "评论1", 5000);
        first.performClick();
        assertEquals("回复：苏小满", ((EditText) activity.findViewById(R.id.edit_text)).getHint().toString());
        send(activity, "谢谢");
        assertTrue(Screens.waitFor(() -> rows("dynamic_comments").size() == 12, 5000));
        assertEquals("101", rows("dynamic_comments").get(11).get("reply_id").getAsString());

        activity.findViewById(R.id.more_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Deleting finishes the screen and leaves both the dynamics table and its comments empty
        // in the stub.
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing, 5000));
        assertTrue(rows("dynamics").isEmpty());
        assertTrue(rows("dynamic_comments").isEmpty());
    }
}
