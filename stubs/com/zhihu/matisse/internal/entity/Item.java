/*
 * Stand-in for Matisse's Item (com.zhihu.matisse:matisse), which is not served here. Written
 * from the app's callers: one picked media item as a Filter sees it, built by the stand-in
 * Matisse from a Uri that Android's picker returned.
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

public class Item {
    public final Uri uri;
    /** The item's mime type, e.g. "image/gif"; may be null when the picker gave none. */
    public final String mimeType;
    /** Size in bytes; 0 when unknown. */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return MimeType.of(mimeType, uri.getLastPathSegment()) != null;
    }

    public boolean isGif() {
        return MimeType.of(mimeType, uri.getLastPathSegment()) == MimeType.GIF;
    }
}
