/*
 * Routes express ad loads and releases to the InMoneyExpress or InPiggyExpress singletons. Before
 * handing over the caller's ExpressCallback, it wraps it in a wrapper that forwards every event
 * unchanged, including renderSuccess's Boolean result. A release is keyed by a carrier string,
 * matching the carrier passed when loading.
 */
package com.seltalia.goldspace.ad.express

import android.widget.FrameLayout

object ExpressAds {
    class MoneyCallback(private val callback: ExpressCallback) : ExpressCallback {

        override fun loadSuccess(view: FrameLayout) {
            callback.loadSuccess(view)
        }

        override fun loadFail() {
            callback.loadFail()
        }

        override fun renderSuccess(view: FrameLayout):Boolean {
            return callback.renderSuccess(view)
        }

    }
    class PiggyCallback(private val callback: ExpressCallback) : ExpressCallback {

        override fun loadSuccess(view: FrameLayout) {
            callback.loadSuccess(view)
        }

        override fun loadFail() {
            callback.loadFail()
        }

        override fun renderSuccess(view: FrameLayout):Boolean {
            return callback.renderSuccess(view)
        }

    }


    /**
     * Carrier and chanId default to empty strings here, while loadPiggy requires both to be
     * passed.
     */
    fun loadMoney(callback: ExpressCallback, carrier: String = "", chanId: String? = "") {
        InMoneyExpress.instance.loadExpress(MoneyCallback(callback),carrier,chanId)
    }

    fun releaseMoney(carrier: String) {
        InMoneyExpress.instance.release(carrier)
    }

    fun loadPiggy(callback: ExpressCallback, carrier: String, chanId: String?) {
        InPiggyExpress.instance.loadExpress(PiggyCallback(callback),carrier,chanId)
    }

    fun releasePiggy(carrier: String) {
        InPiggyExpress.instance.release(carrier)
    }

}
