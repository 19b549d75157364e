/*
 * Stores and reads strings as UTF-8 files, each named by its key, inside the folder that
 * FileUtils.getCache returns. Write and read errors are logged and are not thrown to the caller.
 */
package com.sylerex.henancxt.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 数据缓存：以文件保存在 FileUtils.getCache() 目录，文件名为 key
 */

public class CacheUtils {

    /**
     * 保存数据到本地
     *
     * @param content 内容
     * @param key     缓存名（文件名）
     * @param mode    写入方式：0 覆盖，Context.MODE_APPEND 追加
     */
    public static void save2Local(String content, String key, int mode) {
        File file = new File(FileUtils.getCache(), key);
        FileOutputStream out = null;
        try {
            // Only Context.MODE_APPEND appends. Any other mode value, not just 0, truncates the
            // file first.
            out = new FileOutputStream(file, mode == Context.MODE_APPEND);
            // Null content is written as an empty string. The file still exists afterwards, so
            // loadFromLocal returns an empty string rather than null.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            Logger.e("缓存保存失败----%s----%s", key, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取本地数据
     *
     * @param key      缓存名（文件名）
     * @param isDelete 读取后是否删除缓存
     * @return 内容，没有缓存返回 null
     */
    public static String loadFromLocal(String key, boolean isDelete) {
        File file = new File(FileUtils.getCache(), key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            Logger.e("缓存读取失败----%s----%s", key, e.toString());
            return null;
        } finally {
            // The finally block runs after the string has been built and also after a failed read.
            // So with isDelete true, an entry can be read at most once.
            if (isDelete) {
                file.delete();
            }
        }
    }

}
