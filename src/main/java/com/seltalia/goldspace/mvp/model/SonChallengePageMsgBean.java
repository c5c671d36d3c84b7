/*
 * Two challenge tiers side by side, each with a cash amount, a need count, a status flag and a
 * coin reward, plus the count sur.
 */
package com.seltalia.goldspace.mvp.model;

public class SonChallengePageMsgBean {
    public int sur;
    public double cash1;
    public double cash2;
    public int need1;
    public int need2;
    public boolean status1;
    public boolean status2;
    public int coin1;
    public int coin2;

    public boolean isStatus1() {
        return status1;
    }

    public boolean isStatus2() {
        return status2;
    }
}
