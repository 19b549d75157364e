/*
 * Computes the MD5 digest of the UTF-8 bytes of the content with the salt appended, and writes it
 * as 32 lowercase hex characters. It returns an empty string if MD5 or UTF-8 is unavailable.
 */
package com.sylerex.henancxt.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */

public class MD5Utils {

    /**
     * MD5加盐加密
     *
     * @param str  要加密的内容
     * @param salt 盐（拼接在内容后面）
     * @return 32位小写十六进制
     */
    public static String md5Slat(String str, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((str + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte to 0..255, so -1 gives "ff"; a single
                // digit gets a leading zero.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
