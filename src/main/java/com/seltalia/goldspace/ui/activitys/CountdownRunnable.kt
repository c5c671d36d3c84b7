/*
 * Counts down the resend timer held in MobileLoginActivity, reposting itself every second and
 * updating the button label.
 */
package com.seltalia.goldspace.ui.activitys

import android.widget.TextView

import com.seltalia.goldspace.utils.LogUtils

class CountdownRunnable(
    private val view : TextView,
    private val activity : MobileLoginActivity
) : Runnable {

    override fun run() {
        activity.countdownSeconds--
        LogUtils.log("login","login num:${activity.countdownSeconds}")
        // Reaching zero ends the loop: there is no repost, and the button is re-enabled.
        if (activity.countdownSeconds == 0) {
            view.text = "重新获取"
            view.isEnabled = true
        } else {
            view.text = "（${activity.countdownSeconds}）重新获取"
            view.postDelayed(this, 1000)
        }
    }
}
