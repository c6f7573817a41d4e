/*
 * Wraps android.util.Log so that nothing is written unless BaseConfig.isDebug is true. Each
 * single-argument method logs under the fixed app tag. Each two-argument method logs under the tag
 * the caller passes in.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.util.Log;

import com.talvozo.shanyueshenghuo.base.BaseConfig;

/**
 * 日志控制
 */

public class LogUtils {

    /**
     * Tag shared by the single-argument methods.
     */
    private static final String TAG = "shanyueapp";

    // Information记录
    public static void show(String message) {
        if (BaseConfig.isDebug) {
            Log.i(TAG, message);
        }
    }

    // Debug调试
    public static void d(String message) {
        if (BaseConfig.isDebug) {
            Log.d(TAG, message);
        }
    }

    // Error信息
    public static void e(String message) {
        if (BaseConfig.isDebug) {
            Log.e(TAG, message);
        }
    }

    // Verbose日志
    public static void v(String message) {
        if (BaseConfig.isDebug) {
            Log.v(TAG, message);
        }
    }

    // Information记录两个字符串
    public static void i(String TAG, String message) {
        // The parameter TAG hides the class constant, so the caller's tag is the one used here.
        if (BaseConfig.isDebug) {
            Log.i(TAG, message);
        }
    }

    // Debug调试两个字符串
    public static void d(String TAG, String message) {
        if (BaseConfig.isDebug) {
            Log.d(TAG, message);
        }
    }

    // Error信息两个字符串
    public static void e(String TAG, String message) {
        if (BaseConfig.isDebug) {
            Log.e(TAG, message);
        }
    }

    // Verbose日志两个字符串
    public static void v(String TAG, String message) {
        if (BaseConfig.isDebug) {
            Log.i(TAG, message);
        }
    }

}
