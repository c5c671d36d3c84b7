/*
 * Payload of a login reply: a token, user and open ids, mobile, WeChat name and header, a coin
 * amount and two flags. UserManager.saveUser reads every field through these getters, so a field
 * added here is stored only once saveUser also writes it.
 */
package com.seltalia.goldspace.mvp.model;

public class UserBean {
    public String token;
    public String userId;
    public String mobile;
    public String wxName;
    public String wxHeader;
    public String openId;
    public int coin;
    public boolean vip;
    public boolean withdrawn;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWxName() {
        return wxName;
    }

    public String getWxHeader() {
        return wxHeader;
    }

    public String getOpenId() {
        return openId;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isWithdrawn() {
        return withdrawn;
    }
}
