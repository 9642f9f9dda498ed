package com.pridafen.paimai.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtils {

    /**
     * Null for a null or empty string, so callers can fall back to their default image.
     */
    public static Uri parseUriOrNull(String uriString) {
        if (TextUtils.isEmpty(uriString)) return null;
        return Uri.parse(uriString);
    }

    /**
     * The file path behind a file Uri, or the data column of a media content Uri.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }
}
