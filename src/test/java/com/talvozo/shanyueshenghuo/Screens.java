/*
 * Drives the app's screens inside Robolectric for tests. server resets the activity stack, clears
 * the recorded crash and installs a default uncaught-exception handler before loading StubServer
 * data, so each test calls it first, often followed by login. waitFor is the central loop: it
 * idles the main looper, turns a recorded crash into a failure, and polls a condition while
 * background threads finish; nextStarted builds on it, and click and start idle the looper
 * themselves. find, findShown, texts and collect walk the view tree depth first, and snapshot
 * draws the window's decor view to a PNG.
 */
package com.talvozo.shanyueshenghuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.ui.login.datas.LoginData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs screens in Robolectric as the system would: starts what the app starts, waits for its work, shows them. */
public final class Screens {
    /** An exception that reached a thread's end (the app's crash handler would end the process with it). */
    private static volatile Throwable crash;

    /**
     * Static helpers only; never instantiated.
     */
    private Screens() {
    }

    /** The stand-in server with the given data files (class-path resources or paths) as its whole state. */
    public static StubServer server(String... dataFiles) {
        // activities of an earlier test are gone with its process on a phone; here they are still in the stack
        AppManager.getAppManager().finishAllActivity();
        // The crash from an earlier test is cleared, so waitFor fails only on crashes of this
        // test.
        crash = null;
        // Every thread without its own handler now records its exception instead of ending; crash
        // is volatile so a write on a worker thread is seen by the test thread in waitFor.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        return StubServer.get().load(dataFiles);
    }

    /** Logs the user (a users row of the server, by id) in on this device, as PhoneCodeActivity stores a login. */
    public static JsonObject login(int userId) {
        JsonObject user = StubServer.get().db().find("users", "id", userId);
        // Each call stores a fresh random token, so two logins never share one.
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject data = user.deepCopy();
        // Only the copy that is saved gets improve_personal_info true; the returned row carries
        // the token but not that flag.
        data.addProperty("improve_personal_info", true);
        UserInfoHelper.saveUserLoginData(RuntimeEnvironment.getApplication(), new Gson().fromJson(data, LoginData.class));
        return user;
    }

    /** Runs the main looper and lets background work (network, timers on threads) finish, until done or timeout. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        // Wall-clock deadline; the condition is still checked after it passes, so even a zero
        // timeout checks it at least once.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling first runs everything already posted to the main thread, including results
            // that background threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            // timedOut is taken before the check, so a condition met during the final pass still
            // returns true.
            boolean timedOut = System.currentTimeMillis() > end;
            try {
                if (done.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException e) {
                // a row that the server is writing on its own thread may be read half-written: read it again
                if (timedOut) {
                    throw e;
                }
            }
            if (timedOut) {
                return false;
            }
            try {
                // 20 ms between passes lets worker threads progress; an interrupt ends the wait as
                // not done.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The first view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The first view under view that shows exactly text and is on screen, or null. */
    public static View findShown(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean shownOnly) {
        // Pre-order: a matching TextView wins before anything under it; contentEquals compares
        // characters, so the match must be whole, e.g. 全部 does not match 全部任务; with shownOnly,
        // TextViews that are not on screen are passed over.
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view under root that shows exactly text, and runs what the press posted. */
    public static void click(View root, String text) {
        View found = find(root, text);
        // A missing view fails the test here rather than with a NullPointerException later.
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the gallery's last open: PictureSelector ignores an open within 800 ms of the last one, in any earlier test. */
    public static void freshGallery() throws Exception {
        // lastClickTime is static, so null is given as the instance; 0 is far enough in the past
        // that the next open is never ignored.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The next activity that this one started (waiting up to millis for it), or null. */
    public static Intent nextStarted(Activity activity, long millis) {
        // A one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes what it returns, so each started activity is seen only once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** WeChat answers a request: the SDK's channel sends the answer to the app's WXEntryActivity, which is started. */
    public static Activity wechatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        // The answer goes through MMessageActV2.send as a real reply would, and a refusal fails
        // the test; send only starts an activity, so the next started intent is then run here
        // through start.
        if (!MMessageActV2.send(RuntimeEnvironment.getApplication(), args)) {
            throw new AssertionError("the SDK's channel refused the answer");
        }
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; setup
            // creates and resumes the activity and makes it visible, and the idle runs what that
            // posted.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // An intent naming a class absent from the test class path is a setup error.
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view and everything under it are skipped, so only on-screen text is collected;
        // texts are trimmed and blank ones dropped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the screen. */
    public static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0×0; at least 1×1 keeps createBitmap from
        // rejecting the size.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas the view tree leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates missing directories; file must have a parent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
