/*
 * Thin static wrappers over android.util.Log so SDK code can log with or without its own tag.
 */
package com.misarel.hei.android.utils;

import android.util.Log;

/**
 * SDK logging over android.util.Log; the one-argument forms use the tag "HeSDK".
 */
public class HeLog {
    private static final String TAG = "HeSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Log.e appends the throwable's stack trace after the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
