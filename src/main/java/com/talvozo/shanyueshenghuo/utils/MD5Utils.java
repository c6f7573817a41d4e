/*
 * Produces lowercase hex MD5 digests of a string's bytes, which come from the platform default
 * charset. Each of the 16 digest bytes is written as exactly two hex characters, giving 32
 * characters in total. The 16-character variant returns only the middle part of that same string.
 */
package com.talvozo.shanyueshenghuo.utils;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * md5工具类
 */

public class MD5Utils implements Serializable {

    // 16位加密
    public static String encodeByMd5(String str) {
        StringBuffer str16 = new StringBuffer("");
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // 更新计算字符串
            instance.update(str.getBytes());
            // 获取计算结果
            byte[] md = instance.digest();
            for (int i = 0; i < md.length; i++) {
                // Java bytes are signed, so adding 256 maps negatives into 0..255; for example -1
                // becomes 255, which is written as "ff".
                int tt = md[i];
                if (tt < 0) {
                    tt += 256;
                }
                // Values below 16 get a leading zero, so 10 becomes "0a" rather than "a" and every
                // byte stays two characters wide.
                if (tt < 16) {
                    str16.append("0");
                }
                // 转化为16进制字符串
                str16.append(Integer.toHexString(tt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Indexes 8 to 23 are the hex form of digest bytes 4 through 11.
        return str16.toString().substring(8, 24);
    }

    // 32位加密
    public static String encodeByMd5_32(String str) {
        StringBuffer str32 = new StringBuffer("");
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // 更新计算字符串
            instance.update(str.getBytes());
            // 获取计算结果
            byte[] md = instance.digest();
            for (int i = 0; i < md.length; i++) {
                // Same signed-to-unsigned conversion as the 16-character variant, so the two
                // outputs agree on their shared characters.
                int tt = md[i];
                if (tt < 0) {
                    tt += 256;
                }
                if (tt < 16) {
                    str32.append("0");
                }
                // 转化为16进制字符串
                str32.append(Integer.toHexString(tt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full 32-character string; its characters 8 to 23 equal encodeByMd5 of the same
        // input.
        return str32.toString();
    }

}
