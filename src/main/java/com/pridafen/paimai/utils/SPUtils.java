/*
 * Wraps the SharedPreferences file "paimai" on the application Context. put() picks the typed
 * setter from the value's runtime type, and get() picks the typed getter from the default's type.
 */
package com.pridafen.paimai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridafen.paimai.PaimaiApplication;

/**
 * Key-value storage in the app's SharedPreferences. A value keeps the type it was put with;
 * get() reads it by the type of the default.
 */
public class SPUtils {

    private static final String FILE_NAME = "paimai";

    private static SharedPreferences sp() {
        return PaimaiApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString(). SharedPreferences treats a null string
            // as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // The default's type must match the stored type. For example, after put("n", 5), get("n",
        // "") calls getString on an int and SharedPreferences throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default reads the value as a string.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Stores the value only when nothing is stored under the key yet.
     */
    public static void add(String key, Object value) {
        if (!sp().contains(key)) {
            put(key, value);
        }
    }
}
