/*
 * A singleton that queues an APK download with the system DownloadManager; a notification shows
 * while the download runs and stays after it completes.
 */
package com.seltalia.goldspace.manager

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

class DownloadApkManager private constructor() {
    fun downloadApk(activity: Activity, url: String, pkgName: String) {
        // Anything that does not start with "http" is ignored without notice; "https" URLs pass
        // this check.
        if (!url.startsWith("http")) return
        // The file is named after the package: pkgName "a.b.c" is saved as a.b.c.apk in the app's
        // external Downloads directory.
        val request = DownloadManager.Request(Uri.parse(url))
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "$pkgName.apk")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    companion object {
        private val single by lazy { DownloadApkManager() }

        fun getInstance() = single
    }
}
