/*
 * Stand-in for Matisse's Filter (com.zhihu.matisse:matisse), which is not served here. Written
 * from the app's callers: a rule that may refuse a picked item. The stand-in Matisse runs every
 * added filter over the items Android's picker returns and drops the refused ones.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    /** The types this filter looks at; items of other types pass untouched. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else why it may not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        MimeType type = MimeType.of(item.mimeType, item.uri.getLastPathSegment());
        return type != null && constraintTypes().contains(type);
    }
}
