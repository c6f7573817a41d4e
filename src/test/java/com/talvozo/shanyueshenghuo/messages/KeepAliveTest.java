/*
 * Tests that the main screen schedules a periodic keep-alive job and starts a watcher service, and
 * that a login of the same chat account on another device sends the app back to the login screen
 * with the user and chat client logged out. Each test starts from the alive data on the server, a
 * fresh chat phone and the boot permission granted, and logIn signs in both the app user 601 and
 * the chat client. After the first kick the test logs in again and clears the running processes so
 * the job sees the app gone. It then checks that the job reopens the main screen before a second
 * kick logs out again.
 */
package com.talvozo.shanyueshenghuo.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.services.AliveJobService;
import com.talvozo.shanyueshenghuo.services.Service1;
import com.talvozo.shanyueshenghuo.services.Service2;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** S6 keep-alive: the job, the services watching the chat connection, a login on another device. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    /**
     * The app user returned by the app login, handed to the chat login; replaced on each logIn.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        Screens.server("data/messages-alive.json");
        Chats.freshPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }

    /**
     * Signs in app user 601 first and then the chat client with that user, since the chat login
     * needs the user the app login returned.
     */
    private void logIn() {
        me = Screens.login(601);
        Chats.login(me);
    }

    /**
     * Drains the application's started-activity queue until an intent for the given class appears,
     * retrying for up to 5000 ms. Intents drained along the way are discarded, and null is
     * returned if none matches in time. The one-element array lets the lambda hand the found
     * intent out.
     */
    private static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped rather than compared by class name.
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Another phone logs in as this chat user. */
    private void loginElsewhere() throws Exception {
        // Asks the server's chat side to kick the session of chat user 100601, as a login on
        // another device would.
        JsonObject body = new JsonObject();
        body.addProperty("username", "100601");
        Chats.post("chat/kick", body);
    }

    @Test
    public void mainSchedulesTheJobAndStartsTheWatchersWhichLogOutWhenTheAccountLogsInElsewhere() throws Exception {
        logIn();
        Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is the one expected after MainActivity's launch; null here means nothing is
        // pending under that id.
        JobInfo job = scheduler.getPendingJob(1);
        assertNotNull(job);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        Intent service = null;
        // Scans every started service intent and keeps the last one aimed at Service1, so other
        // starts in the queue do not matter.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service = Service1.class.getName().equals(next.getComponent().getClassName()) ? next : service;
        }
        assertNotNull(service);
        // Robolectric only records startService calls, so Service1 is created and started by hand
        // to run its logic.
        Robolectric.buildService(Service1.class, service).create().startCommand(0, 1);

        loginElsewhere();
        assertNotNull(started(LoginActivity.class));
        assertEquals("帐号在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoHelper.isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        // logged in again: the chat works, and the job finds the app gone, opens it and watches the connection
        logIn();
        // The second login must connect the chat client again after the logout.
        assertTrue(EMClient.getInstance().isConnected());
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list, the job's check finds the app's process absent.
        shadowOf(manager).setProcesses(Collections.emptyList());
        Chats.freshPhone();
        AliveJobService alive = Robolectric.buildService(AliveJobService.class).create().get();
        // onStartJob is called directly with null parameters; true means the job reports its work
        // as still running.
        assertTrue(alive.onStartJob(null));
        assertNotNull(started(MainActivity.class));
        assertTrue(AliveJobService.isJobServiceAlive());
        // Creating Service2 runs its onCreate so the second watcher is in place before the next
        // kick.
        Robolectric.buildService(Service2.class).create();

        // Empties the started-activity queue so the MainActivity intent from the job is not left
        // ahead of the LoginActivity intent searched for below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        loginElsewhere();
        assertNotNull(started(LoginActivity.class));
        assertFalse(UserInfoHelper.isLogin());
    }
}
