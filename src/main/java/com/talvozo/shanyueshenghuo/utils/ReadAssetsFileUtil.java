/*
 * Reads a whole assets file into a string as UTF-8, returning an empty string on any I/O error, so
 * callers cannot tell a missing file from an empty one.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取assets目录下的文本文件
 */
public class ReadAssetsFileUtil {

    /**
     * 以UTF-8读出assets中fileName的全部内容，读取失败返回空串
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding only after all bytes are collected keeps multibyte UTF-8 characters intact
            // even when they span two 4 KB reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
