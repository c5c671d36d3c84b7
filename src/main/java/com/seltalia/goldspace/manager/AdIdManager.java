/*
 * Holds ad settings from the server in static fields: a rate for cash-out interstitials, an app id
 * and a list of ad unit ids. It also writes the server's switches into PreferencesManager. Until
 * setGromoreConfig runs, adCodes is empty, so each id getter returns an empty string.
 */
package com.seltalia.goldspace.manager;

import java.util.Map;

public class AdIdManager {
    private static int cashOutInsertScreenRate;
    private static String appId = "";
    private static String[] adCodes = {};

    public static void setVideoRate(int rate) {
    }

    public static int getCashOutInsertScreenRate() {
        return cashOutInsertScreenRate;
    }

    public static void setCashOutInsertScreenRate(int rate) {
        cashOutInsertScreenRate = rate;
    }

    // adCodes lists the splash, reward-video and interstitial unit ids, comma separated.
    public static void setGromoreConfig(String gromoreAppid, String gromoreAdcodes) {
        appId = gromoreAppid == null ? "" : gromoreAppid;
        // Splits on commas without trimming, so "a, b,c" gives three codes, " b" among them;
        // code() trims each one when it is read.
        adCodes = gromoreAdcodes == null ? new String[0] : gromoreAdcodes.split(",");
    }

    /** Stores the server's switches under their own names (GROMORE_LOAD_SPLASH, loan_permission_flag); the splash is on unless switched off. */
    public static void setGromoreFlag(Map<String, Boolean> flags) {
        PreferencesManager prefs = PreferencesManager.Companion.getInstance();
        // The default true is written before the map, so the splash stays on unless the map sends
        // GROMORE_LOAD_SPLASH as false; a null map or null values leave the earlier values as they
        // are.
        prefs.putBoolean("GROMORE_LOAD_SPLASH", true);
        if (flags != null) flags.forEach((name, on) -> { if (on != null) prefs.putBoolean(name, on); });
    }

    private static String code(int i) {
        // An index past the list yields an empty string, so for "s1,v1" getInsertAdId returns "".
        return i < adCodes.length ? adCodes[i].trim() : "";
    }

    public static String getSplashAdId() {
        return code(0);
    }

    public static String getVideoAdId() {
        return code(1);
    }

    public static String getInsertAdId() {
        return code(2);
    }
}
