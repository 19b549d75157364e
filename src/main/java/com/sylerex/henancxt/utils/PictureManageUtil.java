package com.sylerex.henancxt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理工具
 */
public class PictureManageUtil {

    /**
     * 目标尺寸：压缩后的图片不小于这个大小（约为一屏 ImageView 的大小）
     */
    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * 将图片压缩到ImageView大小，又叫二次采样：先只读宽高，再按 2 的幂次采样解码。
     * For example a 4000x3000 photo gets inSampleSize 4 and decodes to 1000x750.
     */
    public static Bitmap getCompressBm(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // The largest power of two that keeps both sides at least the requested size.
        while (halfWidth / inSampleSize >= REQ_WIDTH && halfHeight / inSampleSize >= REQ_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 加载本地图片；文件不存在或无法解码时返回 null。
     */
    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
