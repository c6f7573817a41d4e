// Stand-in for cn.jiguang.analytics.android.api.JAnalyticsInterface (JAnalytics SDK): nothing is reported
// anywhere; events and page visits are kept in an in-memory list (newest last) and logged.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalyticsInterface";
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    private static boolean initialized;
    private static boolean debugMode;
    private static int reportPeriod;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The report interval in seconds; kept, as nothing is sent. */
    public static void setAnalyticsReportPeriod(Context context, int period) {
        reportPeriod = period;
    }

    public static void onEvent(Context context, Event event) {
        record("event " + event);
    }

    public static void onPageStart(Context context, String pageName) {
        record("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("page end " + pageName);
    }

    private static void record(String text) {
        if (!initialized) {
            Log.w(TAG, "not initialized, dropped: " + text);
            return;
        }
        records.add(text);
        Log.i(TAG, text);
    }
}
