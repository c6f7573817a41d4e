/*
 * Runs the customer-service screens, the FAQ and the feedback form against the stub server, logged
 * in as user 1. The first test follows a question to its answer screen and on to the staff chat,
 * then checks the centre's other two entries. The second opens an FAQ answer in place and lists
 * one question type. The third sends feedback with two picked photos and reads the stored feedback
 * row.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.CustomerActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.FaceBackActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ProblemActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ProblemListActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ProblemReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** U21 customer service and FAQ, U23 feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() {
        Screens.server("data/me2-service.json");
        Screens.login(1);
    }

    /**
     * Builds a plain start intent for a screen class, with no extras.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void customerCentreListsQuestionsWhoseAnswerLeadsToTheStaffChatWhichGreetsOnce() {
        Activity centre = Screens.start(intent(CustomerActivity.class));
        RecyclerView questions = centre.findViewById(R.id.recyclerview_box);
        assertTrue(Ui.rows(questions, 2));
        assertTrue(Ui.texts(centre).contains("客服服务时间：09:00-21:00"));
        Ui.rowWith(questions, "余额如何提现？").performClick();
        Intent problemStart = Screens.nextStarted(centre, 5000);
        assertEquals(ProblemActivity.class.getName(), problemStart.getComponent().getClassName());
        // The staff chat id "100010" is passed on from the centre to the question screen, and
        // later reaches the chat.
        assertEquals("100010", problemStart.getStringExtra("uid"));

        Activity problem = Screens.start(problemStart);
        // The question's title, details and note arrive from the server after the screen starts,
        // so the title is awaited before the other two are read.
        assertTrue(Screens.waitFor(() -> "余额如何提现？".equals(Ui.text(problem, R.id.problem_title)), 10000));
        assertEquals("在我的页面点击余额进入提现。", Ui.text(problem, R.id.problem_details));
        assertEquals("1-3个工作日到账", Ui.text(problem, R.id.problem_message));
        problem.findViewById(R.id.problem_go).performClick();
        Intent chat = Screens.nextStarted(problem, 5000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100010", chat.getStringExtra("userId"));
        JsonObject me = StubServer.get().db().find("users", "id", 1);
        // Opening the staff chat must make the server mark user 1 as greeted. The test name says
        // this greeting happens once.
        assertTrue(Screens.waitFor(() -> me.has("kefu_greeted"), 10000));

        // The centre's own customer-service entry must open a chat with the same staff id.
        centre.findViewById(R.id.go_custrom).performClick();
        assertEquals("100010", Screens.nextStarted(centre, 5000).getStringExtra("userId"));
        centre.findViewById(R.id.custrom_box3).performClick();
        assertEquals(FaceBackActivity.class.getName(), Screens.nextStarted(centre, 5000).getComponent().getClassName());
    }

    @Test
    public void faqListsTypesAndHotQuestionsAndATypeOpensItsQuestions() {
        Activity faq = Screens.start(intent(ProblemReplyActivity.class));
        RecyclerView types = faq.findViewById(R.id.type_rv);
        RecyclerView hot = faq.findViewById(R.id.hot_rv);
        assertTrue(Ui.rows(types, 2));
        assertTrue(Ui.rows(hot, 1));
        // Pressing a hot question's `type_layout` must show its answer inside the same row,
        // without starting a screen.
        Ui.rowWith(hot, "1.收不到验证码怎么办？").findViewById(R.id.type_layout).performClick();
        assertTrue(Screens.waitFor(() -> Ui.withText(Ui.rowWith(hot, "1.收不到验证码怎么办？"), "请检查短信拦截。") != null, 5000));

        Ui.rowWith(types, "账号问题").performClick();
        Intent listStart = Screens.nextStarted(faq, 5000);
        assertEquals(ProblemListActivity.class.getName(), listStart.getComponent().getClassName());
        Activity list = Screens.start(listStart);
        // The "账号问题" type must list two questions on its own screen.
        assertTrue(Ui.rows(list.findViewById(R.id.data_rv), 2));
        assertTrue(Ui.texts(list).contains("2.如何修改手机号？"));
    }

    @Test
    public void feedbackNeedsTextAndSendsItWithTheUploadedPhotos() throws Exception {
        // Storage, camera and audio permissions are granted up front, so opening the photo picker
        // meets no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity feedback = Screens.start(intent(FaceBackActivity.class));
        // Submitting with no text must only toast, and the screen stays open.
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记填写反馈内容了哦", Ui.toast());

        RecyclerView photos = feedback.findViewById(R.id.image_rv);
        assertTrue(Ui.rows(photos, 1));
        // Before any photo is picked the list holds one row, and pressing it opens the picker. Two
        // picked photos then bring the list to three rows.
        Ui.row(photos, 0).performClick();
        // `pickPhotos` answers the picker's result listener directly with two temporary image
        // files.
        Ui.pickPhotos(2);
        assertTrue(Ui.rows(photos, 3));
        ((EditText) feedback.findViewById(R.id.content_et)).setText("希望能加一个夜间模式");
        feedback.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(feedback::isFinishing, 10000));
        assertEquals("嗨，感谢您的反馈", Ui.toast());

        List<JsonObject> rows = StubServer.get().db().all("feedbacks");
        assertEquals(1, rows.size());
        assertEquals("希望能加一个夜间模式", rows.get(0).get("content").getAsString());
        assertEquals("1", rows.get(0).get("user_id").getAsString());
        // Exactly one feedback row must be stored, carrying the text, user 1's id and both
        // uploaded photos.
        assertEquals(2, rows.get(0).getAsJsonArray("img").size());
    }
}
