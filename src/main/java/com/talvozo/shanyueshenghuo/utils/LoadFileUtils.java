/*
 * Loads a word list from an assets file into a set, decoding the file as UTF-8 one line at a time;
 * duplicate lines collapse into one entry because the result is a set.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * 读取assets中的词库文件
 */
public class LoadFileUtils {

    /**
     * 按行读取assets中的fileName，每行一个词（去掉首尾空白，跳过空行）；只用传入的context，读取失败返回已读到的词
     */
    public static Set<String> loadText(Context context, String fileName) {
        Set<String> words = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.length() > 0) {
                    words.add(word);
                }
            }
        } catch (IOException e) {
            // On an I/O error the words read so far are kept, and a missing file gives an empty
            // set.
            e.printStackTrace();
        }
        return words;
    }
}
