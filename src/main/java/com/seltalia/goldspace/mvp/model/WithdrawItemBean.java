/*
 * One withdrawal option with its cash, coin, progress, texts and status. It is Serializable, so it
 * can be put into an Intent or a Bundle as an extra.
 */
package com.seltalia.goldspace.mvp.model;

import java.io.Serializable;

public class WithdrawItemBean implements Serializable {
    public String type;
    public String carrierType;
    public String unitId;
    public double cash;
    public int frequency;
    /**
     * A boxed Boolean, so it can be null when the reply leaves it out, unlike the primitive fields
     * beside it.
     */
    public Boolean status;
    public String needDo;
    public String failTips;
    public int coin;
    public int taskRewardCoin;
    public int complete;
    public int max;
    public String topText;
}
