/*
 * A show flag with a completed count and two coin amounts.
 */
package com.seltalia.goldspace.mvp.model;

public class LuckBean {
    public boolean show;
    public int complete;
    public int coin;
    public int maxCoin;
}
