/*
 * Task hall settings from the server. They include show flags and timings, video rates and the
 * cash-out interstitial rate, ad app and unit ids, ad switches, the first-gift coins and the
 * blessing counters.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.Map;

public class UserTaskMsgBean {
    public VedioRules vedioRules;
    public int canGetNewUserRewardCoin;
    public boolean fullToastFlag;
    public boolean fullToastFlagCity;
    public boolean sceneFlag;
    public boolean allSceneFlag;
    public int showClickSeconds;
    public boolean showClick;
    public boolean toSignPage;
    public boolean showHigh;
    public int redHighFlag;
    public int vedioRateInVedioAndFull;
    /**
     * An int like the one AdIdManager.setCashOutInsertScreenRate stores.
     */
    public int cashOutInsertScreenRate;
    /**
     * Together with gromoreAdcodes, this has the shape AdIdManager.setGromoreConfig takes; either
     * one may be null, which that method replaces with an empty value.
     */
    public String gromoreAppid;
    public String gromoreAdcodes;
    /**
     * Maps switch names to values, the map type AdIdManager.setGromoreFlag writes; null values
     * there are skipped.
     */
    public Map<String, Boolean> gromoreFlagBean;
    public UserMsg userMsg;
    public BlessingBigMsgBean blessingBigMsgBean;

    public boolean isFullToastFlag() {
        return fullToastFlag;
    }

    public boolean isFullToastFlagCity() {
        return fullToastFlagCity;
    }

    public boolean isSceneFlag() {
        return sceneFlag;
    }

    public boolean isAllSceneFlag() {
        return allSceneFlag;
    }

    public int getShowClickSeconds() {
        return showClickSeconds;
    }

    public boolean isShowClick() {
        return showClick;
    }

    public boolean isToSignPage() {
        return toSignPage;
    }

    public boolean isShowHigh() {
        return showHigh;
    }

    /**
     * Holds the single video rule, whose surplus is a remaining count.
     */
    public static class VedioRules {
        public VedioRule GROMORE_VEDIO;

        public VedioRule getGROMORE_VEDIO() {
            return GROMORE_VEDIO;
        }
    }

    public static class VedioRule {
        public int surplus;
    }

    public static class UserMsg {
        public int firstGiveCoin;
    }

    /**
     * Blessing counters: the remaining count, the double-coin amount, and the remaining seconds as
     * a long.
     */
    public static class BlessingBigMsgBean {
        public int surplusCount;
        public int doubleCoin;
        public long surplusSeconds;

        public int getSurplusCount() {
            return surplusCount;
        }

        public int getDoubleCoin() {
            return doubleCoin;
        }

        public long getSurplusSeconds() {
            return surplusSeconds;
        }
    }
}
