/*
 * Receives the result of the storage permission request made in JumpActivityUtils, which
 * RxPermissions reports as true only when every permission is granted. On true it fetches the OAID
 * into MokuGuideConsumer, and on false it shows a denied dialog if the top activity is a
 * BaseAppCompatActivity.
 */
package com.seltalia.goldspace.utils

import com.seltalia.goldspace.manager.MokuManager
import com.seltalia.library.base.BaseAppCompatActivity
import lib.common.app.utils.AppManager
import rx.functions.Action1

internal object PermissionResultAction : Action1<Boolean> {
    override fun call(t: Boolean) {
        if (t) {
            MokuManager.fetchOaid(AppManager.getAppManager().currentActivity, MokuGuideConsumer)
        } else {
            if(AppManager.getAppManager().currentActivity is BaseAppCompatActivity){
                (AppManager.getAppManager().currentActivity as BaseAppCompatActivity).showPermissionDeniedDialog("存储")
            }
        }
    }
}
