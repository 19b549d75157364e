/*
 * Reads a whole file into memory and returns it as one line of Base64 text, or null when reading
 * fails.
 */
package com.sylerex.henancxt.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Base64 工具
 */
public class Base64Utils {

    /**
     * 把图片文件的原始字节编码成 Base64 字符串（不换行）。读取失败时返回 null。
     */
    public static String imgToBase64(String imgPath) {
        try {
            // NO_WRAP leaves out all line breaks. The file is held in memory twice, once as bytes
            // and once as encoded text.
            return Base64.encodeToString(Files.readAllBytes(new File(imgPath).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
