/*
 * Receives an OAID from MokuManager.fetchOaid and opens Moku with it, using the application's OAID
 * when the value is null. On the first launch it also shows MokuGuideActivity. The guide flag is
 * stored in JumpActivityUtils.trayStorage, defaults to true and is set to false after the guide
 * opens.
 */
package com.seltalia.goldspace.utils

import android.content.Intent
import com.seltalia.goldspace.WenshuApplication
import com.seltalia.goldspace.manager.MokuManager
import com.seltalia.goldspace.ui.activitys.MokuGuideActivity
import io.reactivex.functions.Consumer
import lib.common.app.utils.AppManager

internal object MokuGuideConsumer : Consumer<String> {
    override fun accept(t: String?) {
        MokuManager.openMoku(AppManager.getAppManager().currentActivity, t ?: WenshuApplication.OAID)
        if (JumpActivityUtils.trayStorage.getBoolean("moku_flag_guide", true)) {
            val intent = Intent(AppManager.getAppManager().currentActivity, MokuGuideActivity::class.java)
            AppManager.getAppManager().currentActivity.startActivity(intent)
            JumpActivityUtils.trayStorage.put("moku_flag_guide", false)
        }
    }
}
