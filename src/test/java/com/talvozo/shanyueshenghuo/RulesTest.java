/*
 * Checks two behaviors through the code that real callers use. A myOrder request built with null
 * parameter values must still succeed against the loaded server data. VideoRuleDialog must read
 * its free-minute limits from the cached main config. The network test uses the Screens helpers
 * for data and login, while the dialog test uses a bare themed Activity and writes the preference
 * itself.
 */
package com.talvozo.shanyueshenghuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.VideoRuleDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskListBean;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;

/** Rules of the data layer and utilities that the screens rest on, through the callers' own use. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void requestParamsLeaveNullValuesOutSoTheCallIsMade() {
        // Loading the server data and signing in user 1 come first, so myOrder runs as a logged-in
        // user.
        Screens.server("data/start.json");
        Screens.login(1);
        // A one-element array lets the anonymous subscriber hand its result to the polling lambda.
        TaskListBean[] answer = new TaskListBean[1];
        // as MyOrderActivity builds it when no status filter or appointment flag is chosen
        HttpMethods.getInstance().myOrder(new Subscriber<TaskListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error fails the test immediately instead of leaving answer empty until the
                // wait times out.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(TaskListBean bean) {
                answer[0] = bean;
            }
        }, new RequestParam.Builder().putParam("page", "1").putParam("status", null)
                .putParam("is_appoint", null).build().getRequestMap());
        // The test polls for up to 5 000 ms until onNext has stored a bean.
        assertTrue(Screens.waitFor(() -> answer[0] != null, 5000));
        // The server's code and info go into the failure message, so a rejection shows its reason.
        assertTrue(answer[0].getCode() + " " + answer[0].getInfo(), answer[0].isSuccess());
    }

    @Test
    public void videoRulesShowNothingForABadCachedConfigAndWholeMinutesForAGoodOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // "5" is a readable value but not a JSON object, so the dialog must fall back to text
        // without any minute figure.
        AppSPUtils.setValueToPrefrences(activity, "cache_main_config", "5");
        VideoRuleDialog bad = new VideoRuleDialog(activity, "2.0");
        bad.show();
        assertFalse(((TextView) bad.findViewById(R.id.item_tv1)).getText().toString().contains("分钟"));

        AppSPUtils.setValueToPrefrences(activity, "cache_main_config",
                "{\"member_send_video_chat_minute\":\"10.0\",\"user_send_video_chat_minute\":\"3.00\"}");
        VideoRuleDialog good = new VideoRuleDialog(activity, "2.0");
        good.show();
        assertEquals("（1）会员每天前10分钟免费视频。", ((TextView) good.findViewById(R.id.item_tv1)).getText().toString());
        assertEquals("（2）非会员每天前3分钟免费视频。", ((TextView) good.findViewById(R.id.item_tv2)).getText().toString());
        // The "2.0" passed to the constructor must appear as "2", trimmed the same way as the
        // minutes.
        assertTrue(((TextView) good.findViewById(R.id.item_tv3)).getText().toString().contains("2个金币"));
    }
}
