/*
 * Converts Chinese text to Hanyu Pinyin with pinyin4j and picks index headings for names. When the
 * class loads, a static block fills pinyinMap from a GBK dictionary file that maps each reading to
 * words using it. getPinYinss uses that map to choose among a character's readings by looking at
 * the characters around it. getPinYinHeadChar, getPinYinFirstLetter and getPinYin write into the
 * shared static buffer sb, clearing it first; getPinYinss and chineseToPinYin use only local
 * state. getFirstLetter looks at the first character alone and never asks pinyin4j.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Keyed by a toneless reading written with v for ü; each value holds the words listed on that
     * reading's dictionary line. Only initPinyin writes to it.
     */
    private static Map<String, List<String>> pinyinMap;
    /**
     * Scratch buffer shared by three methods. Each resets it with setLength(0) and returns
     * toString(), which makes a new String, so a result isn't changed by later calls. Those
     * methods must not run concurrently because they share this one buffer.
     */
    public static StringBuffer sb;
    static {
        pinyinMap = new HashMap<String, List<String>>();
        try {
            // The map is created above, before loading, so the puts inside initPinyin fill it.
            initPinyin("file:///android_asset/dirct.txt");
        } catch (FileNotFoundException e) {
            // Load failures are only printed, so the class still initializes. Where the map has no
            // entry, getPinYinss then falls back to the first reading.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb = new StringBuffer();

    }
    /**
     * 显示字符的首字母
     *
     * @param name
     * @return
     */
    public static String getFirstLetter(String name) {
        // TextUtils.isEmpty also returns true for null, so null and "" both go under the "定位"
        // heading.
        if (TextUtils.isEmpty(name)) {
            return "定位";
        }
        String substring = name.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // A leading ASCII letter becomes its uppercase heading, e.g. "beijing" gives "B". Any
        // other first character, including a Chinese one, yields "定位", except "1", which yields
        // "热门".
        if (pattern.matcher(substring).matches()) {
            return substring.toUpperCase();
        }
        if ("0".equals(substring)) {
            return "定位";
        } else if ("1".equals(substring)) {
            return "热门";
        }
        return "定位";
    }

    /**
     * 将字符串中的中文转化为拼音(取拼音首字母)
     *
     * @param inputString
     * @return
     */
    public static String getPinYinHeadChar(String inputString) {
        HanyuPinyinOutputFormat format = null;
        // Clears the shared buffer so text left over from an earlier call doesn't become a prefix.
        sb.setLength(0);
        char[] input = inputString.toCharArray();
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < input.length; i++) {
            // Characters above 128 go to pinyin4j and contribute the first letter of their first
            // reading; all others are copied, so "北京ab" gives "bjab". If the lookup throws, or
            // returns null so the indexing fails, the exception is printed and that character is
            // dropped.
            if (input[i] > 128) {
                String[] temp = null;
                try {
                    temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    sb.append(temp[0].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(input[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 将字符串中的中文转化为拼音(取拼音首字母)
     *
     * @param inputString  可能会出现多个姓的情况
     * @return
     */
    public static String getPinYinFirstLetter(String inputString) {
        sb.setLength(0);
        // Only the first character is used. An empty input throws StringIndexOutOfBoundsException
        // from charAt.
        char char0 = inputString.charAt(0);
        // Without a format argument pinyin4j uses its default output, and only the first letter of
        // the first reading is kept, so "张三" gives "z". A non-Chinese first character returns null
        // here and is copied as it is, so "Tom" gives "T".
        String[] temp = PinyinHelper.toHanyuPinyinStringArray(char0);
        if (temp != null) {
            sb.append(temp[0].charAt(0));
        } else {
            sb.append(char0);
        }
        return sb.toString();
    }

    // 汉字转换为汉语拼音，英文字符不变
    public static String getPinYin(String chines) {
        sb.setLength(0);
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Each character above 128 is replaced by its whole first reading, in lowercase
            // without tone marks, so "李a" gives "lia". A failed lookup is printed and the
            // character is skipped, as in getPinYinHeadChar.
            if (nameChar[i] > 128) {
                try {
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(nameChar[i]);
            }
        }
        return sb.toString();
    }
    public static String[] chineseToPinYin(char c)
            throws BadHanyuPinyinOutputFormatCombination {
        String[] py = null;

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // Readings containing ü are written with v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Codes 32 to 125, space through '}', come back as one-element arrays holding the
        // character itself, so ASCII text passes through. Everything else, '~' included, goes to
        // pinyin4j, which can return several readings for a character with more than one
        // pronunciation and null for a non-Chinese one.
        if (c >= 32 && c <= 125) {
            py = new String[]{String.valueOf(c)};
        } else {
            py = PinyinHelper.toHanyuPinyinStringArray(c, format);
        }

        return py;
    }

    /**
     * 汉字转换为汉语拼音，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static  String getPinYinss(String chines) {
        char[] nameChar = chines.toCharArray();
        String[] nameString = new String[nameChar.length];
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Unlike the shared-buffer methods, this one builds its result in a local buffer, so it
        // doesn't touch sb.
        StringBuffer piny = new StringBuffer();
        try {
            // str is declared outside the loop; when no reading matches, the current char's first
            // reading is used.
            String str = "";
            for (int i = 0; i < nameChar.length; i++) {
                char word = nameChar[i];
                String s = java.lang.Character.toString(word);
                // Only characters in U+4E00 to U+9FA5 are converted; digits, Latin letters and
                // everything else go to the else branch and are appended unchanged.
                if (s.matches("[\\u4E00-\\u9FA5]+")) {//检查是否是汉字 中文汉字编码范围:“\u4E00-\u9FA5”
                    String[] array = PinyinHelper.toHanyuPinyinStringArray(word,
                            defaultFormat);//转化为拼音
                    int arrayLen = array.length;
                    if (arrayLen == 1) {//该字只有一种读音
                        str = array[0];
                    } else if (!array[0].equals(array[1]))//该字有多种读音，比较判断取最适合的读音
                    {
                        boolean result = false;//记录是否匹配
                        // Windows are cut from the original string by index. Each char in nameChar
                        // is one index of chines, so i points to the same position in both.
                        int lenString = chines.length();
                        for (int j = 0; j < arrayLen; j++)//对每一种读音循环检查
                        {
                            String strs = array[j];
                            if (strs.contains("u:")) {
                                strs = strs.replace("u:", "v");//将u:替换为v，字典中带有v，因为u不好输入所以用v代替
                            }
                            List<String> arrayList = pinyinMap.get(strs);//根据字及其读音找到对应名字，取集合
                            // For each reading, windows are tried in a fixed order: current plus
                            // next two, current plus next, previous two plus current, previous
                            // plus current, previous plus next. The first reading whose word list
                            // contains any window wins. For a two-character input at i=0, the
                            // three-character window is skipped because 0+3 > 2, so
                            // chines.substring(0, 2) is checked next.
                            if ((i + 3) <= lenString
                                    && arrayList != null
                                    && arrayList.contains(
                                    chines.substring(i, i + 3)
                            )
                                    ) {
                                result = true;//匹配这三个字
                                str = strs;
                                break;
                            } else if ((i + 2) <= lenString
                                    && arrayList != null
                                    && arrayList.contains(
                                    chines.substring(i, i + 2)
                            )
                                    ) {
                                result = true;//匹配这两个字
                                str = strs;
                                break;
                            } else if ((i - 2) >= 0 && (i + 1) <= lenString
                                    && arrayList != null
                                    && arrayList.contains(
                                    chines.substring(i - 2, i + 1)
                            )
                                    ) {
                                result = true;//匹配前两个和当前字
                                str = strs;
                                break;
                            } else if ((i - 1) >= 0 && (i + 1) <= lenString
                                    && arrayList!= null
                                    && arrayList.contains(
                                    chines.substring(i - 1, i + 1))
                                    ) {
                                result = true;//匹配前一个字和当前字
                                str = strs;
                                break;
                            } else if ((i - 1) >= 0 && (i + 2) <= lenString
                                    && arrayList != null
                                    && arrayList.contains(
                                    chines.substring(i - 1, i + 2)
                            )
                                    ) {
                                result = true;//匹配前一个字和后一个字
                                str = strs;
                                break;
                            }
                        }
                        if (!result)//以上几种情况都没匹配上
                        {
                            // Second pass: it takes the first reading whose dictionary list
                            // contains the bare character on its own. Only if no list does is the
                            // first reading, preset just below, kept.
                            String sString = java.lang.Character.toString(word);
                            str = array[0];
                            for (int j = 0; j < arrayLen; j++) {//再次遍历每一种读音
                                String strs = array[j];
                                if (strs.contains("u:")) {
                                    strs = strs.replace("u:", "v");
                                }
                                List<String> arrayList = pinyinMap.get(strs);//根据该读音找到对应名字，取集合
                                if (arrayList != null
                                        && arrayList.contains(sString)) {//查询该集合，当前汉字是不是在集合中，是就取该读音
                                    str = strs;
                                    break;
                                }
                            }
                        }
                    } else//该字有多种读音，但都一样，那就任取
                    {
                        str = array[0];
                    }
                    piny.append(str);
                } else {
                    piny.append(java.lang.Character.toString(nameChar[i]));
                }
            }
            // Readings are joined with no separators, and unconverted characters keep their place
            // among them.
            return piny.toString();

        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            // If pinyin4j rejects the output format, the error is printed and the text converted
            // so far is returned.
            e1.printStackTrace();
        }
        return piny.toString();
    }
    /**
     * Reads the dictionary as GBK text, one entry per line in the form reading#word word. For
     * example, a line "hang#银行 行业" maps "hang" to ["银行", "行业"]. pinyinMap must already exist
     * before this runs.
     */
    public static void initPinyin(String filePath) throws FileNotFoundException, UnsupportedEncodingException {
        InputStreamReader isr = new InputStreamReader(new FileInputStream(filePath), "gbk");
        BufferedReader br = new BufferedReader(isr);
        try {
            String line = "";
            String[] pinyinAndWord = null;
            while((line = br.readLine()) != null) {
                if (line != null) {
                    pinyinAndWord = line.split("#");
                    String key = pinyinAndWord[0];
                    String value = pinyinAndWord[1];
                    if (value != null){
                        List<String> values = Arrays.asList(value.split(" "));
                        // A reading that appears on more than one line keeps only the list from
                        // its last line. Arrays.asList gives a fixed-size list, so later code
                        // can't add words to it.
                        pinyinMap.put(key, values);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the reader is closed after read errors as well as after a
                // normal end of file.
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
