/*
 * Finds the app's storage folders and writes bitmaps to disk. getRoot picks the external app
 * folder and falls back to internal storage, and getDir creates a named subfolder under it on
 * demand; the icon, cache and apk getters all go through that pair. saveMyBitmap does not use
 * those folders: it takes any full path, creates the missing parent folders and writes the bitmap
 * as JPEG.
 */
package com.sylerex.henancxt.utils;

import android.graphics.Bitmap;

import com.orhanobut.logger.Logger;
import com.sylerex.henancxt.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件目录工具：图片、缓存、安装包
 */

public class FileUtils {

    /**
     * 应用根目录（外部存储的应用目录，不可用时为内部目录）
     */
    private static File getRoot() {
        File root = MyApplication.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so internal
        // files storage is used in that case.
        if (root == null) {
            root = MyApplication.getInstance().getFilesDir();
        }
        return root;
    }

    private static File getDir(String name) {
        File dir = new File(getRoot(), name);
        // Each call checks again, so a folder deleted between calls is recreated on the next call.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 图片目录（引导图、拍照、分享图片）
     */
    public static File getIcon() {
        return getDir("icon");
    }

    /**
     * 数据缓存目录
     */
    public static File getCache() {
        return getDir("cache");
    }

    /**
     * 安装包下载目录
     */
    public static File getApk() {
        return getDir("apk");
    }

    /**
     * 保存图片（jpg）
     *
     * @param bitmap 图片
     * @param path   保存的完整路径
     * @return 保存的文件，失败返回 null
     */
    public static File saveMyBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Logger.e("保存图片失败----%s", e.toString());
            // Callers get null on any write failure, for example when the path cannot be opened
            // for writing.
            return null;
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

}
