/*
 * Static helpers that open the same private SharedPreferences file on every call to read and write
 * single values.
 */
package com.misarel.hei.android.utils;

import android.content.Context;

/**
 * String and boolean values kept in the SDK's one preferences file, "he_sdk_prefs".
 */
public class HeSharedPreferences {
    private static final String NAME = "he_sdk_prefs";

    /**
     * A missing key gives an empty string rather than null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * apply() writes to disk in the background, but later reads in the same process see the new
     * value at once.
     */
    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
