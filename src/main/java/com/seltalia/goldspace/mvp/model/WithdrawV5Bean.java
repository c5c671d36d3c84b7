/*
 * Holds one newCash option; WithdrawPresenter hides the new-cash view when it is null.
 */
package com.seltalia.goldspace.mvp.model;

public class WithdrawV5Bean {
    public WithdrawItemBean newCash;
}
