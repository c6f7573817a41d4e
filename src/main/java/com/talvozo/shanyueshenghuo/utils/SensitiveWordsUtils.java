/*
 * Builds a character trie from a word set in init; replaceSensitiveWord then walks the text,
 * asking checkSensitiveWord how many characters form a word starting at each position and masking
 * them. The trie lives in one static map shared by every caller. init builds a fresh map and
 * assigns it in one step, so replacement uses either the old set or the new one. Before init the
 * map is empty and text comes back unchanged.
 */
package com.talvozo.shanyueshenghuo.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词过滤：把敏感词集合建成一棵按字检索的树（DFA），再在文本中查找并替换。
 */
public class SensitiveWordsUtils {
    /** 最小匹配：命中最短的敏感词即停止 */
    public static final int MIN_MATCH_TYPE = 1;
    /** 最大匹配：命中最长的敏感词 */
    public static final int MAX_MATCH_TYPE = 2;

    /**
     * Each node map keys its children by Character and uses this String key for "1" when a word
     * ends at the node and "0" otherwise, so the two kinds of keys never clash.
     */
    private static final String IS_END = "isEnd";

    private static Map<Object, Object> sensitiveWordMap = new HashMap<>();

    public static synchronized void init(Set<String> sensitiveWordSet) {
        Map<Object, Object> root = new HashMap<>();
        if (sensitiveWordSet != null) {
            for (String word : sensitiveWordSet) {
                if (word == null || word.trim().isEmpty()) {
                    continue;
                }
                Map<Object, Object> node = root;
                for (char c : word.trim().toCharArray()) {
                    @SuppressWarnings("unchecked")
                    Map<Object, Object> next = (Map<Object, Object>) node.get(c);
                    if (next == null) {
                        next = new HashMap<>();
                        next.put(IS_END, "0");
                        node.put(c, next);
                    }
                    node = next;
                }
                // Marking after the loop also covers words that are prefixes of longer ones;
                // adding "ab" and "abc" marks both the b node and the c node.
                node.put(IS_END, "1");
            }
        }
        sensitiveWordMap = root;
    }

    /** 从 beginIndex 开始的敏感词长度，没有则为 0 */
    private static int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        int length = 0;
        int matched = 0;
        Map<Object, Object> node = sensitiveWordMap;
        for (int i = beginIndex; i < txt.length(); i++) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> next = (Map<Object, Object>) node.get(txt.charAt(i));
            if (next == null) {
                // The scan stops at the first character with no child, keeping the last completed
                // match.
                break;
            }
            length++;
            node = next;
            // With MAX_MATCH_TYPE, "abcd" and the words "ab" and "abc" give matched 2 then 3,
            // returning 3; MIN_MATCH_TYPE stops at 2; any other value behaves like maximum
            // matching.
            if ("1".equals(node.get(IS_END))) {
                matched = length;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }

    public static String replaceSensitiveWord(String txt, String replaceChar, int matchType) {
        if (txt == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < txt.length()) {
            // After a match the scan jumps past it, so no new word is searched for starting inside
            // the masked characters.
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                for (int j = 0; j < length; j++) {
                    // replaceChar is repeated once per matched character; with "*" a
                    // three-character word becomes "***".
                    result.append(replaceChar);
                }
                i += length;
            } else {
                result.append(txt.charAt(i));
                i++;
            }
        }
        return result.toString();
    }
}
