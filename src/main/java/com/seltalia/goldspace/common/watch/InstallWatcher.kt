package com.seltalia.goldspace.common.watch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class InstallWatcher(private val context: Context, private val callback: InstallCallback) : BroadcastReceiver() {

    interface InstallCallback {
        fun installSuc(pkg: String?)
    }

    fun start() {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
    }

    fun stop() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        callback.installSuc(intent.data?.schemeSpecificPart)
    }
}
