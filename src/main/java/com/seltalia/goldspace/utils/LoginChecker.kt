/*
 * Decides whether a try-play may start by combining the login flag with the usage-stats app-op,
 * and leaves the install check to PackageUtil.
 */
package com.seltalia.goldspace.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.manager.UserManager
import com.tz.sdk.core.utils.PackageUtil

object LoginChecker {
    /** A try-play needs a login and usage access, which the try-play time is read through. */
    fun check(): Boolean {
        val context = WenshuApplication.getContext()
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The app-op is queried only for a logged-in user, and only MODE_ALLOWED passes, so
        // MODE_DEFAULT counts as not granted.
        return UserManager.getInstance().isLogin && appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    fun isPackageInstalled(context: Context, pkg: String) = PackageUtil.isPackageInstalled(context, pkg)
}
