package com.talvozo.shanyueshenghuo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/**
 * The start (README): the stand-in server with its sample data, then the app from the manifest's launcher,
 * following each activity that the app itself starts until MainActivity is up (on a first run a person
 * taps 跳过 on the guide). Prints each screen with its
 * texts and writes a PNG of it under target/screens/. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty or absent -Ddata loads every sample*.json in stubs/server. Otherwise -Ddata is
        // a comma-separated list of files.
        String[] data = System.getProperty("data", "").isEmpty()
                ? new File("stubs/server").list((dir, name) -> name.startsWith("sample") && name.endsWith(".json"))
                : System.getProperty("data").split(",");
        for (int i = 0; i < data.length; i++) {
            // A bare name is taken from stubs/server, and anything with a slash is used as given.
            // For example, "sample-a.json" becomes "stubs/server/sample-a.json".
            data[i] = data[i].contains("/") ? data[i] : "stubs/server/" + data[i];
        }
        // Sorted so the files load in the same order on every run, since File.list promises no
        // order.
        java.util.Arrays.sort(data);
        StubServer server = StubServer.get().load(data);
        System.out.println("stand-in server at " + server.base());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first launcher activity that the package manager reports is the one started.
        Intent next = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        int n = 0;
        // Ends after 10 screens, or when a screen starts nothing within 6 s, so a chain that never
        // reaches MainActivity still stops.
        while (next != null && n < 10) {
            Activity activity = Screens.start(next);
            // The condition is never true, so this always runs the looper and background work for
            // the full 1.5 s before the snapshot.
            Screens.waitFor(() -> false, 1500);
            n++;
            // The two-digit counter keeps the files in screen order. For example, the third
            // screen, a SplashActivity, is written as 03-SplashActivity.png.
            File png = new File("target/screens", String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
            Screens.snapshot(activity, png);
            System.out.println("screen " + n + ": " + activity.getClass().getName() + "  (" + png + ")");
            for (String text : Screens.texts(activity)) {
                System.out.println("    " + text);
            }
            // Matched by simple name, so any class named MainActivity ends the walk.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                break;
            }
            if (activity instanceof Guide_Activity) {
                // the first-run guide waits for the person: they tap 跳过
                System.out.println("    (tap 跳过)");
                activity.findViewById(R.id.jump).performClick();
            }
            next = Screens.nextStarted(activity, 6000);
        }
    }
}
