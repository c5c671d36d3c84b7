/*
 * WeChat profile: union and open ids, place names, avatar URL, nickname, and sex as an int.
 */
package com.seltalia.goldspace.mvp.model;

public class WXInfo {
    public String unionid;
    public String openid;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String nickname;
    public int sex;
}
