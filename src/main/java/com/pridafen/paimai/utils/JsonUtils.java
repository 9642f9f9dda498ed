/*
 * Parses JSON with one shared Gson instance, returning null for null input or parse errors.
 */
package com.pridafen.paimai.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson parsing that returns null for missing or malformed JSON instead of throwing.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        // The cast picks the Type overload. Without it, this call would resolve to itself and
        // recurse.
        return parseJson(json, (Type) clazz);
    }

    public static <T> T parseJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
