/*
 * Gets the device id for the Moku task wall, then opens the wall with it.
 */
package com.seltalia.goldspace.manager

import android.app.Activity
import com.fendasz.moku.planet.MokuHelper
import com.seltalia.goldspace.WenshuApplication
import io.reactivex.functions.Consumer

object MokuManager {
    fun fetchOaid(activity: Activity, consumer: Consumer<String>) {
        // The consumer gets whatever OAID holds right after init returns, which is still empty
        // unless init has filled it by then.
        if (WenshuApplication.OAID.isNullOrEmpty()) LoginHelper.init(activity)
        consumer.accept(WenshuApplication.OAID)
    }

    fun openMoku(activity: Activity, oaid: String) = MokuHelper.openTaskWall(activity, oaid)
}
