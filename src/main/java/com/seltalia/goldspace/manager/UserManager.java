/*
 * Keeps the signed-in user in the "user" SharedPreferences file. saveUser writes every field of a
 * UserBean, saveVisitor does the same and then marks the session as a visitor, and logout clears
 * the file but keeps the guide flag. isLogin needs both a non-empty token and no visitor mark.
 * Getters read the file on each call and fall back to an empty string, 0 or false.
 */
package com.seltalia.goldspace.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltalia.goldspace.WenshuApplication;
import com.seltalia.goldspace.mvp.model.UserBean;

public class UserManager {

    private static UserManager instance;
    private UserManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) instance = new UserManager();
        return instance;
    }

    public void saveUser(UserBean user) {
        // Also resets the visitor mark to false, so a real login replaces an earlier visitor
        // session.
        sp().edit().putString("token", user.getToken())
                .putString("userId", user.getUserId())
                .putString("mobile", user.getMobile())
                .putString("wxName", user.getWxName())
                .putString("wxHeader", user.getWxHeader())
                .putString("openId", user.getOpenId())
                .putInt("coin", user.getCoin())
                .putBoolean("vip", user.isVip())
                .putBoolean("withdrawn", user.isWithdrawn())
                .putBoolean("visitor", false)
                .apply();
    }

    /** A visitor's session: its requests carry its token, but the app treats it as not logged in. */
    public void saveVisitor(UserBean user) {
        saveUser(user);
        // A second edit after saveUser set the mark to false; both edits go to the same file in
        // order, so the true written here is the value that stays.
        sp().edit().putBoolean("visitor", true).apply();
    }

    public void logout() {
        boolean guideShown = isGuideShown();
        // guideShown is read before clearing; an editor applies clear before its puts, so the flag
        // survives logout.
        sp().edit().clear().putBoolean("guideShown", guideShown).apply();
    }

    public boolean isLogin() {
        // With token "abc" and visitor true, this returns false even though requests can still
        // send the token.
        return !TextUtils.isEmpty(getToken()) && !sp().getBoolean("visitor", false);
    }

    public String getToken() {
        return sp().getString("token", "");
    }

    public String getUserId() {
        return sp().getString("userId", "");
    }

    public String getMobile() {
        return sp().getString("mobile", "");
    }

    public String getWxName() {
        return sp().getString("wxName", "");
    }

    public String getWxHeader() {
        return sp().getString("wxHeader", "");
    }

    public String getOpenId() {
        return sp().getString("openId", "");
    }

    public int getCoin() {
        return sp().getInt("coin", 0);
    }

    public void setCoin(int coin) {
        sp().edit().putInt("coin", coin).apply();
    }

    public boolean isVip() {
        return sp().getBoolean("vip", false);
    }

    public boolean hasWithdrawn() {
        return sp().getBoolean("withdrawn", false);
    }

    public boolean isGuideShown() {
        return sp().getBoolean("guideShown", false);
    }

    public void setGuideShown(boolean shown) {
        sp().edit().putBoolean("guideShown", shown).apply();
    }

    public void setShowClick(boolean showClick) {
        sp().edit().putBoolean("showClick", showClick).apply();
    }

    public void setRefresh(boolean refresh) {
        sp().edit().putBoolean("refresh", refresh).apply();
    }

    /**
     * The file is looked up on every call, so each getter reads its current state.
     */
    private SharedPreferences sp() {
        return WenshuApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
