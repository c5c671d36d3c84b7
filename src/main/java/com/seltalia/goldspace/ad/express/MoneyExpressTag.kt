/*
 * Exposes InMoneyExpress's simple class name as a tag string.
 */
package com.seltalia.goldspace.ad.express

object MoneyExpressTag {

    val tag = InMoneyExpress::class.java.simpleName
}
