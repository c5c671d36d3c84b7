/*
 * Runs a ShareSDK third-party login. The caller sets a platform name and a callback, and login
 * registers this object as that platform's listener and asks for the user's profile. A completed
 * result is passed on to the callback.
 */
package com.seltalia.goldspace.social

import android.app.Activity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK

class LoginApi : PlatformActionListener {
    private var callback: LoginCallback? = null
    private var platform: String? = null

    fun setLoginCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    fun setPlatform(platform: String) {
        this.platform = platform
    }

    fun login(activity: Activity) {
        // If no platform has been set, login returns without doing anything.
        val plat = ShareSDK.getPlatform(platform ?: return)
        plat.setPlatformActionListener(this)
        // Passing null requests the profile of the account that is logging in.
        plat.showUser(null)
    }

    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
        callback?.onLogin(platform.name, res)
    }

    override fun onError(platform: Platform, action: Int, t: Throwable) {
        // Failures are only printed and a cancel is ignored, so the callback hears only of
        // completed logins.
        t.printStackTrace()
    }

    override fun onCancel(platform: Platform, action: Int) {}
}
