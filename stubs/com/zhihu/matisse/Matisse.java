/*
 * Stand-in for Matisse (com.zhihu.matisse:matisse), which is not served here. Written from the
 * app's callers. Picking runs through Android's own picker (see SelectionCreator.forResult), so
 * a picked photo comes back in the result Intent exactly as that picker returns it: one Uri in
 * getData() or several in getClipData(). obtainResult keeps at most maxSelectable of them and
 * drops the ones an added Filter refuses (its cause is shown as a toast); obtainPathResult turns
 * the kept Uris into file paths.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The settings of the last forResult(), applied to the result it brings back. */
    static SelectionCreator sSelection;
    private static Intent sLastData;
    private static List<Uri> sLastResult;

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes, mediaTypeExclusive);
    }

    /** The picked Uris (at most maxSelectable, refused items left out). */
    public static List<Uri> obtainResult(Intent data) {
        // Both obtain methods are called on one result; it is filtered (and a cause shown) once.
        if (data == sLastData) {
            return new ArrayList<>(sLastResult);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator selection = sSelection;
        if (selection != null) {
            List<Uri> kept = new ArrayList<>();
            for (Uri uri : uris) {
                if (kept.size() >= selection.maxSelectable) {
                    break;
                }
                Item item = toItem(selection.context, uri);
                IncapableCause cause = null;
                for (Filter filter : selection.filters) {
                    cause = filter.filter(selection.context, item);
                    if (cause != null) {
                        break;
                    }
                }
                if (cause != null) {
                    IncapableCause.handleCause(selection.context, cause);
                } else {
                    kept.add(uri);
                }
            }
            uris = kept;
        }
        sLastData = data;
        sLastResult = uris;
        return new ArrayList<>(uris);
    }

    /**
     * The picked items as file paths: a file: Uri gives its path, a content: Uri the MediaStore
     * DATA column; a content: Uri without one is copied into the cache directory and that copy's
     * path is given. An item that cannot be read is left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Context context = sSelection == null ? null : sSelection.context;
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (context != null) {
                path = queryString(context, uri, MediaStore.MediaColumns.DATA);
                if (path == null) {
                    path = copyToCache(context, uri);
                }
            }
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static Item toItem(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new Item(uri, null, new File(uri.getPath()).length());
        }
        String size = queryString(context, uri, OpenableColumns.SIZE);
        String mimeType = null;
        try {
            mimeType = context.getContentResolver().getType(uri);
        } catch (Exception e) {
            // No provider answers for this Uri; the type stays unknown.
        }
        return new Item(uri, mimeType, size == null ? 0 : Long.parseLong(size));
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // The provider has no such column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment() + ".jpg";
        }
        File file = new File(context.getCacheDir(), "picked_" + Integer.toHexString(uri.toString().hashCode()) + "_" + name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
