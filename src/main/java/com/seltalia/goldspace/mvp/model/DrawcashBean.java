/*
 * Pairs a coin amount with one withdrawal option, a WithdrawItemBean.
 */
package com.seltalia.goldspace.mvp.model;

public class DrawcashBean {
    public int coin;
    public WithdrawItemBean withdrawItem;
}
