/*
 * Parses numeric text leniently, turning null or unparsable input into 0, and converts Baidu BD-09
 * coordinates to GCJ-02.
 */
package com.talvozo.shanyueshenghuo.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 数字解析与坐标转换；空或无法解析的文字一律为 0
 */
public class DimenUtil {

    public static int parseInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // "12.0" 这类带小数的文字取整数部分
            return (int) parseDouble(str);
        }
    }

    public static float parseFloat(String str) {
        return (float) parseDouble(str);
    }

    public static double parseDouble(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)
     */
    public static LatLng baidu2Gaode(LatLng baidu) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = baidu.longitude - 0.0065;
        double y = baidu.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // LatLng takes latitude first, so z·sin(theta) becomes the latitude and z·cos(theta) the
        // longitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
