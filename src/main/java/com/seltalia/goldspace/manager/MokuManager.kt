package com.seltalia.goldspace.manager

import android.app.Activity
import com.fendasz.moku.planet.MokuHelper
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.oaid.MiitHelper
import io.reactivex.functions.Consumer

object MokuManager {
    fun fetchOaid(activity: Activity, consumer: Consumer<String>) {
        if (WenshuApplication.OAID.isNullOrEmpty()) {
            MiitHelper(object : MiitHelper.IdsCallback {
                override fun OnIdsAvalid(ids: String) {
                    WenshuApplication.OAID = ids
                }
            }).initDeviceIds(activity)
        }
        consumer.accept(WenshuApplication.OAID)
    }

    fun openMoku(activity: Activity, oaid: String) = MokuHelper.openTaskWall(activity, oaid)
}
