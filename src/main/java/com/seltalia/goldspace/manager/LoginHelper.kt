package com.seltalia.goldspace.manager

import android.content.Context
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.oaid.MiitHelper

object LoginHelper {
    /** Reads the device id into WenshuApplication.OAID: after a login, and before the Moku task wall when it is still empty. */
    fun init(context: Context) {
        MiitHelper(object : MiitHelper.IdsCallback {
            override fun OnIdsAvalid(ids: String) {
                WenshuApplication.OAID = ids
            }
        }).initDeviceIds(context)
    }
}
