// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK): no push service is reached here. It keeps
// the settings and the device's alias (the name pushes would be addressed to) in memory and logs them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean powerSaveMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setPowerSaveMode(Context context, boolean enable) {
        powerSaveMode = enable;
        log("power save mode " + enable);
    }

    /** Sets the alias; sequence identifies the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("alias set to " + newAlias + " (sequence " + sequence + ")");
    }

    /** Sets the alias, or clears it when null; the callback, if any, is told at once. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        log(newAlias == null ? "alias cleared" : "alias set to " + newAlias);
        // Told at once, always with 0, unlike JPush, which answers later from its service.
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
