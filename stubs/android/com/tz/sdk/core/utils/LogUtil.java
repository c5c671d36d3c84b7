// Stand-in for the Coral SDK's LogUtil: writes to the Android log.
package com.tz.sdk.core.utils;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg, boolean b) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, boolean b) {
        Log.e(tag, String.valueOf(msg));
    }
}
