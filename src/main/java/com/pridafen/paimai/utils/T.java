package com.pridafen.paimai.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.pridafen.paimai.PaimaiApplication;

/**
 * Short toasts from anywhere, on the application Context.
 */
public class T {

    public static void showShort(String message) {
        Toast.makeText(PaimaiApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(PaimaiApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message, or the fallback when the message is empty.
     */
    public static void showShortIfEmpty(String message, String fallback) {
        showShort(TextUtils.isEmpty(message) ? fallback : message);
    }
}
