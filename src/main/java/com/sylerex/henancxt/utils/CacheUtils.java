package com.sylerex.henancxt.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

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
            out = new FileOutputStream(file, mode == Context.MODE_APPEND);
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
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.e("缓存读取失败----%s----%s", key, e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isDelete) {
                file.delete();
            }
        }
    }

}
