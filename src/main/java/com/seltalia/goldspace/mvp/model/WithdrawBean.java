/*
 * Withdraw page: the option list, coin and cash balances, added coin, rule text and the surplus
 * count.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.List;

public class WithdrawBean {
    public List<WithdrawItemBean> list;
    public int addCoin;
    public String ruleText;
    public int surplus;
    public int coin;
    public double cash;
}
