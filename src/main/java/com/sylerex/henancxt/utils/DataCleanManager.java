/*
 * Empties cache folders and reports their size as text. Deletion walks the tree depth-first,
 * emptying each subfolder before deleting it. Sizing walks the tree the same way, summing file
 * lengths, then formats the total with two decimals as KB, MB or GB.
 */
package com.sylerex.henancxt.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理
 */

public class DataCleanManager {

    /**
     * 清除内部缓存（/data/data/包名/cache）
     */
    public static void cleanInternalCache(Context context) {
        // Only the app's internal cache folder is cleared. The folder itself is kept, while its
        // subfolders are removed.
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 删除目录下的所有文件（目录本身保留）；传入的是文件时删除该文件
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (directory.isFile()) {
            directory.delete();
            return;
        }
        File[] files = directory.listFiles();
        // listFiles returns null when the folder cannot be listed, and in that case nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Recursion empties a subfolder first, because File.delete does not remove a
                // folder that still has entries.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    /**
     * 获取目录大小（格式化后的文字）
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /**
     * 格式化大小：KB、MB、GB
     */
    private static String getFormatSize(double size) {
        // Example: 1536 bytes is 1.5 KB, which is below 1 MB, so the result is 1.50KB. Anything
        // under 1024 bytes shows as 0KB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

}
