/*
 * Stand-in for Matisse's MimeType (com.zhihu.matisse:matisse), which is not served here.
 * Written from the app's callers. The stand-in picks through Android's own picker for images,
 * so it knows the image types only; ofAll() and ofImage() are every type it knows.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mMimeTypeName;
    private final String[] mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /**
     * The type of a mime type string ("image/gif") or, when that is unknown, of a file name's
     * extension; null when neither matches.
     */
    public static MimeType of(String mimeType, String fileName) {
        for (MimeType type : values()) {
            if (type.mMimeTypeName.equalsIgnoreCase(mimeType)) {
                return type;
            }
        }
        if (fileName != null) {
            String lower = fileName.toLowerCase();
            for (MimeType type : values()) {
                for (String extension : type.mExtensions) {
                    if (lower.endsWith("." + extension)) {
                        return type;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
