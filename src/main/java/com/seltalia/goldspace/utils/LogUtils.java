/*
 * Writes debug-level log lines, under the caller's tag or under one fixed tag through print.
 */
package com.seltalia.goldspace.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "goldspace";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
