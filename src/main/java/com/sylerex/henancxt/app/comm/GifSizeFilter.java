/*
 * Rejects GIF picks in the Matisse image picker when their pixel size is below a minimum or their
 * file is larger than a byte limit. Matisse calls filter for each item. needFiltering consults
 * constraintTypes, so items of any other type return null and are accepted as they are. For a GIF,
 * only the image bounds are decoded from its content URI. The three limits are then checked
 * together, and on failure a single message naming all of them is returned.
 */
package com.sylerex.henancxt.app.comm;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 选图过滤：GIF 图片的宽高不能小于最小值，文件大小不能超过最大值。
 */
class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    /**
     * The limits are fixed per instance. The size limit is in bytes and is compared with the
     * item's byte size.
     */
    GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // A new one-element set is built on each call, which limits this filter to GIF items.
        Set<MimeType> types = new HashSet<>();
        types.add(MimeType.GIF);
        return types;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // 只检查GIF
        if (!needFiltering(context, item)) {
            return null;
        }
        // 只读宽高，不解码图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = context.getContentResolver().openInputStream(item.getContentUri());
            if (in != null) {
                BitmapFactory.decodeStream(in, null, options);
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Failing any one limit rejects the item. A GIF exactly at the minimum width and height,
        // or exactly mMaxSize bytes, still passes, because the checks use strict less-than and
        // greater-than.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // Integer division truncates the megabyte figure. For example, a limit of 5*K*K shows
            // as 5M, and any limit below K*K shows as 0M.
            return new IncapableCause("GIF图片尺寸不能小于" + mMinWidth + "x" + mMinHeight
                    + "，大小不能超过" + mMaxSize / Filter.K / Filter.K + "M");
        }
        return null;
    }
}
