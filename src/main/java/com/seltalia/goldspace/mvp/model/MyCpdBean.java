/*
 * A show flag, two parameter sets of seconds and coin, a show limit and two remaining counts.
 */
package com.seltalia.goldspace.mvp.model;

public class MyCpdBean {
    public boolean show;
    public Params params_syd;
    public Params params_sh;
    public int showMax;
    public int sur_sh;
    public int sur_syd;

    public static class Params {
        public int needSeconds;
        public int coin;
    }
}
