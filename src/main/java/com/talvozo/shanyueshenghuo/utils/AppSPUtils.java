/*
 * Reads and writes string values by key; both public methods resolve the same preferences file
 * through getPrefs, so a key written by one is found by the other.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储：所有值按字符串存入同一个SharedPreferences文件。
 */
public class AppSPUtils {

    private static final String PREFS_NAME = "shanyue_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // Going through the application context lets an activity, service or application context
        // all reach the same file, and MODE_PRIVATE keeps it readable only by this app.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取出key对应的值，没有存过时返回defaultValue
     */
    public static String getValueFromPrefrences(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * 存入key对应的值（同步提交，存入后立即可读）
     */
    public static void setValueToPrefrences(Context context, String key, String value) {
        // commit blocks the calling thread until the write has finished.
        getPrefs(context).edit().putString(key, value).commit();
    }
}
