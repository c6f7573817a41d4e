/*
 * Static wrappers over Android system services and build information. Each method fetches what it
 * needs from the given Context, acts once and returns. The handled failures are a null service, no
 * app for an intent and an unknown package name; these end with a printed stack trace, false or an
 * empty string. Both activity starts add FLAG_ACTIVITY_NEW_TASK, so they can be called with an
 * Application or Service context.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 系统功能工具：电话、剪贴板、震动、亮屏、安装包、设备信息
 */
public class SystemUtils {

    /**
     * 打开拨号界面并填好号码
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity Context requires a new task; without this flag
        // such a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's label; the new clip replaces whatever the clipboard held
            // before.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 震动milliseconds毫秒
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // On devices without vibration hardware hasVibrator() is false, and the call is skipped.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 点亮屏幕（来电时），10秒后自动释放
     */
    public static void Poweropen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is taken only while the screen is off; if the device is already interactive
        // nothing happens.
        if (pm != null && !pm.isInteractive()) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquire, and
            // SCREEN_BRIGHT keeps it at full brightness while the lock is held.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "shanyue:poweropen");
            // The 10 000 ms timeout releases the lock by itself, which is why no reference is kept
            // and release() is never called.
            wakeLock.acquire(10 * 1000L);
        }
    }

    /**
     * 应用版本名，取不到时返回空串
     */
    public static String getVersionCode(Context context) {
        try {
            // The method returns versionName, the display string, and not the integer version
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 安装下载好的apk
     */
    public static void installApkFile(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Versions before API 24 still accept a plain file URI.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 名为processName的进程是否在运行
     */
    public static boolean isAPPALive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list means no process information came back, and that is treated the same as not
        // running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // This is an exact, case-sensitive comparison on the full process name, so a suffix
            // such as ":push" must be part of the argument.
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本号 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
