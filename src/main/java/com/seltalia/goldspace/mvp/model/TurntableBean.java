/*
 * Holds only a coin amount.
 */
package com.seltalia.goldspace.mvp.model;

public class TurntableBean {
    public int coin;
}
