package com.seltalia.goldspace.manager

import android.content.Context
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.oaid.MiitHelper

object LoginHelper {
    /** After a login the device id is read again, for the task walls that need it. */
    fun init(context: Context) {
        MiitHelper(object : MiitHelper.IdsCallback {
            override fun OnIdsAvalid(ids: String) {
                WenshuApplication.OAID = ids
            }
        }).initDeviceIds(context)
    }
}
