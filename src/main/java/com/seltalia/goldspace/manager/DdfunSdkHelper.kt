/*
 * Opens the Ddfun task wall for a user after it sets the SDK's runtime app info, which carries the
 * application, the package name and the device id.
 */
package com.seltalia.goldspace.manager

import android.app.Activity
import com.ddfun.sdk.DdfunSdkManager
import vendor.tasks.sdk.config.SdkConfig
import vendor.tasks.sdk.config.SdkRuntime

object DdfunSdkHelper {
    fun launchSdk(activity: Activity, userId: String, oaid: String) {
        SdkRuntime.appInfoProvider = SdkConfig(activity.application, activity.packageName).apply { this.oaid = oaid }
        DdfunSdkManager.openTaskWall(activity, userId)
    }
}
