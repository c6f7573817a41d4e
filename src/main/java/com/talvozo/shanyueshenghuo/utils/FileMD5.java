/*
 * Checks a downloaded install package by hashing its file with MD5 in 8 KB chunks and comparing
 * the hex digest with an expected value. A read or digest failure inside getFileMD5 yields null,
 * which makes the check return false.
 */
package com.talvozo.shanyueshenghuo.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5校验
 */
public class FileMD5 {

    /**
     * 文件的32位小写MD5，读取失败返回null
     */
    private static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and the two-digit format keep leading zeros, so each byte adds
                // exactly two hex characters and the digest is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安装包的MD5与服务端给出的md5一致（不分大小写）时返回true
     */
    public static boolean verifyInstallPackage(String path, String md5) {
        String fileMd5 = getFileMD5(path);
        // Only the expected value is trimmed; a null on either side returns false.
        return fileMd5 != null && md5 != null && fileMd5.equalsIgnoreCase(md5.trim());
    }
}
