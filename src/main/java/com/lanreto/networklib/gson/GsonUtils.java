/*
 * Wraps one Gson with default settings, shared by all callers. A Gson instance is thread-safe, and
 * fromJson returns whatever type the given Type describes.
 */
package com.lanreto.networklib.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The network library's one Gson.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
