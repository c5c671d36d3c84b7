/*
 * Settings for the main video reward: a required time, a double-coin amount, a high flag, and two
 * flags read through getters.
 */
package com.seltalia.goldspace.mvp.model;

public class MainVideoMsgBean {
    public int createRewardNeedTime;
    public boolean showHigh;
    public int redHighFlag;
    public int rewardDoubleCoin;
    public boolean toCreateReward;

    public boolean isShowHigh() {
        return showHigh;
    }

    public boolean isToCreateReward() {
        return toCreateReward;
    }
}
