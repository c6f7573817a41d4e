/*
 * Tests app start in Robolectric against a stub server seeded from data/start.json. FirstActivity
 * sends a run with no stored first-run flag to the guide, and a run with the flag to the splash.
 * The guide's jump button stores the flag and opens the main shell. The splash waits about three
 * seconds, opens the main shell and signs the chat client in. The main shell builds five tab
 * fragments, sends a guest to login from two guarded tabs, and opens customer service from the
 * lower part of the drop button. Each step reads the intent the current activity starts next and
 * launches it itself, so the chain moves one activity at a time.
 */
package com.talvozo.shanyueshenghuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.HomeFragment;
import com.talvozo.shanyueshenghuo.ui.home.fragment.UserFragment;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.MessageFragment;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyFragment;
import com.talvozo.shanyueshenghuo.ui.tasks.fragment.TaskFragment;
import com.talvozo.shanyueshenghuo.ui.user.activity.CustomerActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** S1–S4: launch routing, the first-run guide, the splash, the main shell with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same seeded start-up data.
        Screens.server("data/start.json");
    }

    /**
     * Gives an explicit intent on the application context, so a test can open a screen directly
     * without going through FirstActivity's routing.
     */
    private static Intent launch(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void firstRunGoesToGuideThenGuideStoresTrueAndOpensMain() {
        // setup() drives create, start and resume, so FirstActivity makes its routing choice
        // inside this call; nothing has stored the first-run flag yet, so it must pick the guide.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = Screens.nextStarted(first, 1000);
        assertEquals(Guide_Activity.class.getName(), next.getComponent().getClassName());

        Activity guide = Screens.start(next);
        guide.findViewById(R.id.jump).performClick();
        // The flag is kept as the string "true", not a boolean; the next test stores that same
        // string up front to skip the guide.
        assertEquals("true", UserInfoHelper.get_isfirst(guide));
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(guide, 1000).getComponent().getClassName());
    }

    @Test
    public void laterRunsGoToSplashWhichOpensMainAfterItsDelayAndLogsTheChatClientIn() {
        // Storing the flag first makes FirstActivity take the later-run path; signing in user 1 is
        // what lets the splash log the chat client in.
        UserInfoHelper.set_isfirst(RuntimeEnvironment.getApplication(), "true");
        Screens.login(1);
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = Screens.nextStarted(first, 1000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // The wall clock is read before the splash starts so the elapsed time can prove it really
        // waited; the 2900 ms bound leaves 100 ms of slack below the three seconds.
        long started = System.currentTimeMillis();
        Activity splash = Screens.start(next);
        // The 8000 ms wait is well above the splash delay, so a slow run does not fail here.
        Intent main = Screens.nextStarted(splash, 8000);
        assertTrue("the splash waits 3 s", System.currentTimeMillis() - started >= 2900);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The chat login can finish after MainActivity is started, so it is polled for up to 3 s
        // instead of being checked at once.
        assertTrue(Screens.waitFor(() -> EMClient.getInstance().isLoggedInBefore(), 3000));
        assertEquals("100001", EMClient.getInstance().getCurrentUser());

        // MainActivity greets once a logged-in user arrives and keeps the time of the greeting
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Idling the main looper runs work posted during setup, which has to happen before the
        // greeting can be sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.waitFor(() -> !UserInfoHelper.get_sy_say_hello(splash).isEmpty(), 3000));
        // Besides the locally stored greeting time, the server row for user 1 must now carry
        // say_hello_at.
        assertTrue(StubServer.get().db().find("users", "id", 1).has("say_hello_at"));
        // turning the phone rebuilds the main screen; the chat client stays signed in
        shell.recreate();
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void mainShellCreatesFiveTabsAndSendsAGuestToLoginFromMessagesAndMe() {
        MainActivity main = Screens.start(launch(MainActivity.class));
        assertNotNull(main.findFragment(HomeFragment.class));
        assertNotNull(main.findFragment(NearbyFragment.class));
        assertNotNull(main.findFragment(TaskFragment.class));
        assertNotNull(main.findFragment(MessageFragment.class));
        assertNotNull(main.findFragment(UserFragment.class));

        // Each of the two guarded tabs is tapped in turn as a guest; each must show a dialog whose
        // 去登录 button starts LoginActivity.
        for (int tab : new int[]{R.id.L4, R.id.L5}) {
            main.findViewById(tab).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Screens.click(dialog.getWindow().getDecorView(), "去登录");
            Intent next = Screens.nextStarted(main, 1000);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }

        // a tap on the drop button's lower part (客服) opens customer service
        View drop = main.findViewById(R.id.drop_btn);
        // The point is centred across the button and three quarters of the way down, which puts it
        // in the lower half.
        float x = drop.getWidth() / 2f, y = drop.getHeight() * 3 / 4f;
        // A down and an up event 50 ms apart at the same point make a tap at a chosen position,
        // which performClick cannot express.
        drop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        drop.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(CustomerActivity.class.getName(), Screens.nextStarted(main, 1000).getComponent().getClassName());
    }

}
