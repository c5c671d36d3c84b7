package com.seltalia.goldspace.ad.splash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.seltalia.tanzhi.AdVideoListener

/**
 * Preloads InMoneySplash at the first start and whenever the app goes to the background, and shows
 * it over the current activity when the app comes back to the foreground.
 */
class SplashForeground : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var launched = false

    override fun onActivityStarted(activity: Activity) {
        if (started++ > 0) return
        if (launched && InMoneySplash.getLoadState()) show(activity) else InMoneySplash.preload(activity)
        launched = true
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) InMoneySplash.preload(activity)
    }

    private fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val box = FrameLayout(activity)
        content.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        InMoneySplash.show(box, object : AdVideoListener {
            override fun onRewardVerified() = content.removeView(box)
            override fun onAdShown() {}
            override fun onAdFailed() = content.removeView(box)
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
