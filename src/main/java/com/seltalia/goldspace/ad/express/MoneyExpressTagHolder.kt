/*
 * Holds the same InMoneyExpress simple class name as MoneyExpressTag.
 */
package com.seltalia.goldspace.ad.express

object MoneyExpressTagHolder {
    val tag = InMoneyExpress::class.java.simpleName

}
