package com.evvilio.rtc.internal;

import android.util.Log;

/**
 * The engine's Java-side logger. Development messages are written only while debug logging is on
 * (see BMediaKit.enableNativeDebugLog); warnings and errors always are.
 */
public class Logging {
    /**
     * Volatile, so a change made on one thread is seen by logging on any other without a lock.
     */
    private static volatile boolean debugEnabled = false;

    /**
     * May be called again at any time to switch development messages on or off.
     */
    public static void init(boolean enable) {
        debugEnabled = enable;
    }

    public static void dev(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
