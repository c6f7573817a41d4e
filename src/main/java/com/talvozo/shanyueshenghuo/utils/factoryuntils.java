package com.talvozo.shanyueshenghuo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 电池优化白名单（保活）
 */
public class factoryuntils {

    /**
     * 本应用是否已在电池优化白名单中（6.0以下没有该限制，视为已忽略）
     */
    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        // Battery optimization exists from Android 6.0, so older versions count as already
        // ignoring it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A missing service counts as not whitelisted.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    /**
     * 请求系统把本应用加入电池优化白名单
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // Shows a system dialog for this package only. The app must declare the
            // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles this action, the request is dropped silently.
            e.printStackTrace();
        }
    }
}
