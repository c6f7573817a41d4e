/*
 * Checks TestMain's printed sample output, then the SensitiveWordsUtils replacement rules: hits,
 * near misses, a word at the end of the text, and how the two match modes treat one word that is a
 * prefix of another.
 */
package com.talvozo.shanyueshenghuo;

import static org.junit.Assert.assertEquals;

import com.talvozo.shanyueshenghuo.utils.SensitiveWordsUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

public class TestMainTest {

    @Test
    public void printsSampleWithWordReplaced() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the Chinese text compares exactly; the finally block
        // restores the real stream even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            TestMain.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("我**", out.toString("UTF-8").trim());
    }

    @Test
    public void replacesHitsKeepsMissesAndMatchesAtTheEnd() {
        // init sets the word list used by the calls below. "go" being a prefix of "gone" is what
        // separates the two match modes.
        SensitiveWordsUtils.init(new HashSet<>(Arrays.asList("go", "gone", "坏人")));
        // Each matched character becomes one replacement character, so the two letters of "go"
        // become "**".
        assertEquals("let's ** home", SensitiveWordsUtils.replaceSensitiveWord("let's go home", "*", 2));
        // Letters separated by a space do not form a hit, so the text comes back unchanged.
        assertEquals("g o nothing", SensitiveWordsUtils.replaceSensitiveWord("g o nothing", "*", 2));
        // Mode 1 still covers the whole word here, because no shorter listed word starts it.
        assertEquals("他是**", SensitiveWordsUtils.replaceSensitiveWord("他是坏人", "*", 1));
        // 最大匹配取最长的词，最小匹配在最短的词处停下
        assertEquals("****", SensitiveWordsUtils.replaceSensitiveWord("gone", "*", 2));
        assertEquals("**ne", SensitiveWordsUtils.replaceSensitiveWord("gone", "*", 1));
    }
}
