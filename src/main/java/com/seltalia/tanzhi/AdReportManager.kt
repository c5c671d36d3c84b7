/*
 * Both reports only write one debug line under the AdReport tag.
 */
package com.seltalia.tanzhi

import com.seltalia.goldspace.utils.LogUtils

object AdReportManager {
    private const val TAG = "AdReport"

    fun reportEvent(event: String, ritId: String?, adCode: String?, ecpm: String?, platform: String?,
                    errCode: String, errMsg: String?, time: Long, adType: String, extra: String) {
        // Null values print as null.
        LogUtils.log(TAG, "$adType event=$event rit=$ritId code=$adCode ecpm=$ecpm platform=$platform err=$errCode $errMsg time=$time $extra")
    }

    fun reportLoadResult(type: String, result: Int, code: String, msg: String?) {
        LogUtils.log(TAG, "load type=$type result=$result code=$code $msg")
    }
}
