/*
 * Walk page data: bubble coin and count, walk out of maxWalk, a text, and canWalk read through
 * isWalk.
 */
package com.seltalia.goldspace.mvp.model;

public class WalkBean {
    public int bubbleCoin;
    public int bubbleCount;
    public int maxWalk;
    public int walk;
    public boolean canWalk;
    public String walkText;

    public boolean isWalk() {
        return canWalk;
    }
}
