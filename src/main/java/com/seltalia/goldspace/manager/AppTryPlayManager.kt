/*
 * Supports app try-play tasks. It opens the system usage-access settings, reads another app's
 * foreground time from UsageStatsManager, and launches an installed app by its package name.
 */
package com.seltalia.goldspace.manager

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.seltalia.goldspace.WenshuApplication

object AppTryPlayManager {
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * Started from the activity itself, so no new-task flag is needed here, unlike launchApp.
     */
    fun openSettings(activity: Activity) = activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))

    /** True once [pkg] has been in the foreground for [seconds] within the last day. */
    fun isTryPlayFinished(pkg: String?, seconds: Int): Boolean {
        val usm = WenshuApplication.getContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        // Aggregates usage over the 24 hours ending now; a package with no entry, or a null pkg,
        // counts as 0 ms.
        val used = usm.queryAndAggregateUsageStats(now - DAY_MS, now)[pkg]?.totalTimeInForeground ?: 0
        // Compares in milliseconds, so seconds = 60 needs at least 60000 ms of foreground time; a
        // null pkg is never finished.
        return pkg != null && used >= seconds * 1000L
    }

    fun launchApp(pkg: String) {
        val context = WenshuApplication.getContext()
        // Returns without doing anything when no launch intent exists for the package; the
        // application context is used, so the new-task flag is required to start the activity.
        context.packageManager.getLaunchIntentForPackage(pkg)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
