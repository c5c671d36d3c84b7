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
        adCodes = gromoreAdcodes == null ? new String[0] : gromoreAdcodes.split(",");
    }

    public static void setGromoreFlag(Map<String, Boolean> flags) {
        Boolean splash = flags == null ? null : flags.get("GROMORE_LOAD_SPLASH");
        PreferencesManager.Companion.getInstance().putBoolean("GROMORE_LOAD_SPLASH", splash == null || splash);
    }

    private static String code(int i) {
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
