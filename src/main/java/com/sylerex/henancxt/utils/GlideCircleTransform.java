/*
 * A Glide bitmap transformation that passes each image to TransformationUtils.circleCrop, which
 * cuts it to a circle at the target size. Its cache identity comes from one fixed ID string.
 * equals, hashCode and updateDiskCacheKey all derive from that string, so Glide's memory and disk
 * caches treat every instance as the same transformation.
 */
package com.sylerex.henancxt.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形头像裁剪：按目标尺寸居中裁成圆形。
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.sylerex.henancxt.utils.GlideCircleTransform";
    /**
     * The bytes are encoded once, so updateDiskCacheKey feeds identical bytes on every call.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are the size Glide requested; pool lets circleCrop reuse a bitmap
        // for the result.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    // The transformation has no parameters, so every instance is equal and shares one cache key.
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
