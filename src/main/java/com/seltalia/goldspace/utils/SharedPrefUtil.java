/*
 * Wraps one private preferences file in a lazily created singleton, looking the file up again from
 * the application context on every call. getString returns null for a missing key.
 */
package com.seltalia.goldspace.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltalia.goldspace.WenshuApplication;

public class SharedPrefUtil {

    private static SharedPrefUtil instance;
    private SharedPreferences sp() {
        return WenshuApplication.getContext().getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefUtil getInstance() {
        if (instance == null) instance = new SharedPrefUtil();
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, reporting no result.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
