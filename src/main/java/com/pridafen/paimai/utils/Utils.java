/*
 * Static helpers built on PaimaiApplication.getContext(). They cover a connectivity check,
 * null-or-empty tests for strings, collections and JSON arrays, a fallback from an empty message
 * to a string resource, and the display size in pixels.
 */
package com.pridafen.paimai.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pridafen.paimai.PaimaiApplication;

import org.json.JSONArray;

import java.util.Collection;

public class Utils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) PaimaiApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline, so
        // the method returns false in either case.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * The message itself, or the string resource when the message is empty.
     */
    public static String ifEmpty(String message, int resId) {
        return isEmpty(message) ? PaimaiApplication.getContext().getString(resId) : message;
    }

    public static Point screenSize() {
        // Width and height are read in pixels from the application resources' display metrics: x
        // is the width and y is the height.
        DisplayMetrics dm = PaimaiApplication.getContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
