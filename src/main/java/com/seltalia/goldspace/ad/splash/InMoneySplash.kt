/*
 * Keeps one GroMore splash ad in a singleton, first preloading it and later showing it in a
 * caller's container. preload() requests an ad only when none is held or a held or pending one has
 * aged out. It sets loadState to 1, and the load callbacks then set it to 2 on success or to 0 on
 * failure or timeout, each also reporting to AdReportManager. show() displays the ad only if it is
 * loaded and not expired. It forwards dismiss, skip and show failure to the listener from the
 * latest show(), then resets loadState to 0 on every path except a null ad, so a shown ad needs a
 * fresh preload.
 */
package com.seltalia.goldspace.ad.splash

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.seltalia.goldspace.manager.AdIdManager
import com.seltalia.goldspace.manager.DataManager
import com.seltalia.goldspace.manager.PreferencesManager
import com.seltalia.goldspace.utils.LogUtils
import com.seltalia.goldspace.utils.TimeUtils
import com.seltalia.tanzhi.AdReportManager
import com.seltalia.tanzhi.AdVideoListener
import java.util.HashMap

object InMoneySplash {

    private val TAG = InMoneySplash::class.java.simpleName
    private var loadState: Int=0 // 0没有 1加载中 2加载成功

    /**
     * Unlike show(), this does not check the loaded ad's age.
     */
    fun getLoadState(): Boolean {
        return loadState ==2
    }


    /**
     * loadTime is stamped only on load success and preloadTime at each request start; both stay 0
     * until first set, which lets preload() skip their expiry checks.
     */
    private var splashAd: GMSplashAd? = null
    private var loadTime: Long = 0
    private var preloadTime: Long = 0

    /**
     * Resetting the state makes the next preload() request again; splashAd keeps the destroyed
     * instance until that request replaces it.
     */
    fun destroy() {
        splashAd?.destroy()
        loadState = 0
    }

    /**
     * The ad unit id captured at request time, sent with every report from this ad's callbacks.
     */
    private var adCode: String? = null

    fun preload(activity: Activity) {
        // The preference defaults to true; when it is false, the state is cleared so a later
        // show() reports onAdFailed.
        if (!PreferencesManager.getInstance().getBoolean("GROMORE_LOAD_SPLASH", true)){
            loadState = 0
            LogUtils.log(TAG,"开屏 不加载广告 load")
            return
        }
        // The limits of 50 for a loaded ad and 1 for a pending request are applied by
        // TimeUtils.isExpired in its own units.
        val loadExpired = TimeUtils.isExpired(loadTime, 50)
        val preloadExpired = TimeUtils.isExpired(preloadTime, 1)

        LogUtils.log(
            TAG,
            "gromore应用内开屏广告-> 1、进入预加载  isLoadSuccess=$loadState loadExpired=$loadExpired preloadExpired=$preloadExpired"
        )

        // Because && binds tighter than ||, this reads: nothing held, or a loaded ad aged past 50,
        // or a request still at state 1 that started over 1 ago. For example, state 2 with a fresh
        // loadTime skips the request, a stalled state 1 retries, and an expired state 2 reloads.
        if (loadState == 0 || loadTime > 0 && loadExpired || preloadTime > 0 && preloadExpired && loadState ==1
        ) {
            preloadTime = System.currentTimeMillis()
            loadState = 1

            LogUtils.log(TAG,"gromore应用内开屏广告-> 2、执行预加载去了=$loadState")

            adCode = AdIdManager.getSplashAdId()
//开屏链路-请求
            AdReportManager.reportEvent("6", "", adCode, "", "", "", "", System.currentTimeMillis(), "SPLASH", "")

            // Each request replaces splashAd, and every listener below reads splashAd, so they
            // report whichever ad is current rather than the one that fired.
            splashAd = GMSplashAd(activity, adCode)

            val gmAdSlotSplash: GMAdSlotSplash = GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920)
                .setTimeOut(5000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build()

            //设置开屏展示的监听回调
            splashAd?.setAdSplashListener(object : GMSplashAdListener {

                override fun onAdClicked() {
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 7、onAdClicked ")
                    if (splashAd != null) {
                        AdReportManager.reportEvent("2", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "")
                    }
                    // Event "2" is sent on every click, but "4" only on the first click after each
                    // show(), because show() sets canShow to true and this clears it.
                    if (canShow) {
                        if (splashAd != null) {
                            AdReportManager.reportEvent("4", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "")
                        }
                        canShow = false
                    }
                }

                override fun onAdDismiss() {
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 7、onAdDismiss ")
                    // A dismiss is delivered as onRewardVerified to the listener from the most
                    // recent show().
                    callback?.onRewardVerified()

                    if (splashAd != null) {
                        AdReportManager.reportEvent("5", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "")
                    }
                }

                override fun onAdShow() {
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 6、onAdShow ")
                    // This flag is cleared only in show() just before showAd, so it stays true
                    // after dismiss.
                    showing = true
                    if (splashAd != null) {
                        val map = HashMap<String, Any>()
                        splashAd?.let {
                            map["adcode"] = it.showEcpm.adNetworkRitId
                            map["ecpm"] = it.showEcpm.preEcpm
                            map["adSource"] = it.showEcpm.adNetworkPlatformName
                            map["adType"] = "0"
                            // adid is read fresh from AdIdManager rather than taken from the
                            // adCode saved at request time.
                            map["adid"] = AdIdManager.getSplashAdId()
                            map["isAddCoin"] = false
                            DataManager.getInstance().showAdNumberRequest(map)
                        }
                    }
                    if (splashAd != null) {
                        AdReportManager.reportEvent("3", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "")
                    }

                }

                // A show failure reaches the caller as onAdFailed.
                override fun onAdShowFail(adError: AdError) {
                    LogUtils.log(
                        TAG,
                        "gromore应用内开屏广告--> 6、onAdShowFail " + adError.code + "   " + adError.message
                    )
                    if (splashAd != null) {
                        // Load timeout also sends event "7"; the two are told apart by the last
                        // argument.
                        AdReportManager.reportEvent("7", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName, adError.code.toString(),adError.message, System.currentTimeMillis(), "SPLASH", "onAdShowFail")
                    }
                    callback?.onAdFailed()
                }

                // Skip reaches the caller as onRewardVerified, like a dismiss, but reports no "5" event.
                override fun onAdSkip() {
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 7、onAdSkip ")
                    //开屏广告点击跳过
                    callback?.onRewardVerified()
                }

            })

            // Failure and timeout both return the state to 0 so the next preload() retries;
            // reportLoadResult receives 1 only on success.
            splashAd?.loadAd(gmAdSlotSplash, object : GMSplashAdLoadCallback {
                override fun onSplashAdLoadFail(adError: AdError) {
                    AdReportManager.reportLoadResult("0", 0, adError.code.toString(), adError.message)
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 3、Gromore  onSplashAdLoadFail  ")
                    //开屏链路-任务失败
                    if (splashAd != null) {
                        AdReportManager.reportEvent("1", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  adError.code.toString(),adError.message, System.currentTimeMillis(), "SPLASH", "")
                    }
                    loadState = 0
                }

                override fun onAdLoadTimeout() {
                    AdReportManager.reportLoadResult("0", 0, "", "")
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 3、Gromore  onAdLoadTimeout  ")
                    loadState = 0
                    //开屏链路-任务失败
                    if (splashAd != null) {
                        AdReportManager.reportEvent("7", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "超时")
                    }
                }

                override fun onSplashAdLoadSuccess() {
                    AdReportManager.reportLoadResult("0", 1, "", "")
                    LogUtils.log(TAG, "gromore应用内开屏广告--> 3、Gromore  onSplashAdLoadSuccess  ")
                    //开屏链路-任务成功
                    if (splashAd != null) {
                        AdReportManager.reportEvent("0", splashAd?.showEcpm?.adNetworkRitId, adCode, splashAd?.showEcpm?.preEcpm, splashAd?.showEcpm?.adNetworkPlatformName,  "","", System.currentTimeMillis(), "SPLASH", "")
                    }
                    loadState = 2
                    // Starts the 50 age window that both preload() and show() check.
                    loadTime = System.currentTimeMillis()
                }
            })
        }
    }

    val isShowing: Boolean
        get() = showing


    private var showing = false

    /**
     * This is overwritten on each show(), so an ad's events go to the latest listener, which stays
     * referenced afterward.
     */
    private var callback: AdVideoListener? = null
    private var canShow = true

    fun show(view: FrameLayout, listener: AdVideoListener?) {
        val loadExpired = TimeUtils.isExpired(loadTime, 50)
        // The listener is stored before the checks, so even a failed show replaces the previous
        // one.
        this.callback = listener
        // The loaded ad is shown only while it is still inside the 50 window from loadTime.
        if (loadState==2 && !loadExpired) {
            canShow = true
            LogUtils.log(
                TAG,
                "gromore应用内开屏广告--> 4、展示广告LoadSuccess=$loadState   loadExpired=$loadExpired"
            )
            if (splashAd == null) {
                LogUtils.log(TAG, "gromore应用内开屏广告--> 5、mTTSplashAd 为null ")
                listener?.onAdFailed()
                return
            }
            // Clearing the flag first makes isShowing turn true only once onAdShow fires for this
            // show.
            showing=false
            splashAd?.showAd(view)
        } else {
            LogUtils.log(TAG, "gromore应用内开屏广告--> 5、展示广告时失败了，广告可能超时45分钟 onError ")
            listener?.onAdFailed()
        }
        // Each loaded ad is shown at most once; a later preload() sees state 0 and requests again.
        loadState=0
    }
}
