package com.seltalia.goldspace.ad.express;

/**
 * The "piggy" express slot, loaded like InMoneyExpress.
 */
public class InPiggyExpress extends InMoneyExpress {
    public static final InPiggyExpress instance = new InPiggyExpress();
}
