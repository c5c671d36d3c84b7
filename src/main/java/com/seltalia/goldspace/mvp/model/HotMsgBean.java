/*
 * Wraps one hot task: its title, its progress as complete out of max, a coin reward, two carrier
 * types, loading seconds and bottom text.
 */
package com.seltalia.goldspace.mvp.model;

public class HotMsgBean {
    public hotTask hotTask;

    public static class hotTask {
        public long loadingSeconds;
        public String taskCarrierType;
        public OtherParams otherParams;
        public String title;
        public int max;
        public int complete;
        public String bottomText;
        public int coin;
        public String hotEnum;
        public String carrierType;
    }

    /**
     * Extra values for the hot task: a coin amount, a cash amount and two second counts.
     */
    public static class OtherParams {
        public int coin;
        public double cash;
        public int needSeconds;
        public int secondsLimit;
    }
}
