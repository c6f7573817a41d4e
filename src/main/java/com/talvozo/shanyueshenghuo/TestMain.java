/*
 * Standalone check of SensitiveWordsUtils: registers "go" as the only sensitive word, runs
 * replaceSensitiveWord on "我go" with "*" and 2, and prints the result.
 */
package com.talvozo.shanyueshenghuo;

import com.talvozo.shanyueshenghuo.utils.SensitiveWordsUtils;

import java.util.HashSet;
import java.util.Set;

public class TestMain {
    public static void main(String[] args) {
        Set<String> sensitiveWordSet = new HashSet<>();
        sensitiveWordSet.add("go");
        SensitiveWordsUtils.init(sensitiveWordSet);
        String s = SensitiveWordsUtils.replaceSensitiveWord("我go", "*", 2);
        System.out.println(s);
    }
}
