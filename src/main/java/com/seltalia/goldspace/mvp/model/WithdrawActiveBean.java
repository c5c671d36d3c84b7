/*
 * Cash activity progress: a show flag, a double complete out of an int max, and two texts.
 */
package com.seltalia.goldspace.mvp.model;

public class WithdrawActiveBean {
    public boolean show;
    public int max;
    public double complete;
    public String minTitle;
    public String bottonText;
}
