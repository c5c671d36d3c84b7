/*
 * Handles the result of a rewarded video shown for a carrier type, and loads a second ad through
 * AdLoader if the first one fails before it ever appears. A reward from either the video or the
 * second ad hides the loading state of the current BaseActivity. Except for MEND_CLICK, it then
 * calls ExpressAds.releaseMoney and opens AwardActivity with the coin and carrier type. The
 * adShown flag links onAdShown to onAdFailed, so the second load only happens while the first ad
 * has not displayed.
 */
package com.seltalia.goldspace.utils

import android.content.Intent
import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.seltalia.goldspace.ad.AdLoader
import com.seltalia.goldspace.ad.AdManager
import com.seltalia.goldspace.ad.express.ExpressAds
import com.seltalia.goldspace.ui.activitys.AwardActivity
import com.seltalia.goldspace.ui.activitys.base.BaseActivity
import com.seltalia.tanzhi.AdFallbackListener
import com.seltalia.tanzhi.AdVideoListener
import lib.common.app.utils.AppManager

/**
 * JumpActivityUtils.jumpToCarrier creates one instance per video request, and coin is passed
 * unchanged to AwardActivity as main_cur_coin.
 */
class CarrierAdListener(private val carrierType: String?, private val coin: Int)
    : AdVideoListener {
    /**
     * Set by onAdShown and never cleared, and read only by onAdFailed.
     */
    private var adShown: Boolean = false
    override fun onRewardVerified() {
            if (AppManager.getAppManager().currentActivity is BaseActivity) {
                (AppManager.getAppManager().currentActivity as BaseActivity).hideLoading()
            }
            // For MEND_CLICK the loading indicator is hidden, but no money is released and no
            // award screen opens.
            if(carrierType=="MEND_CLICK") return
            ExpressAds.releaseMoney("")
            val bundle = Bundle()
            bundle.putInt("main_cur_coin", coin)
            bundle.putString("main_carrier_type", carrierType)
            // The award screen starts from whatever activity is on top when the reward arrives,
            // and if no current activity is tracked, nothing opens.
            AppManager.getAppManager().currentActivity?.apply {
                val intent = Intent(this, AwardActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
    }

    override fun onAdShown() {
        adShown = true
    }

    override fun onAdFailed() {
        // Once the ad has shown, no fallback ad is loaded.
        if (adShown) return

        // The second load uses the same carrier type with -1 and an empty string as the other
        // arguments, and its reward path repeats onRewardVerified step for step.
        AdLoader.load(
            AppManager.getAppManager().currentActivity,
            carrierType,
            -1,
            "",
            object : AdFallbackListener {
                override fun onReward() {
                    if (AppManager.getAppManager().currentActivity is BaseActivity) {
                        (AppManager.getAppManager().currentActivity as BaseActivity).hideLoading()
                    }
                    if(carrierType=="MEND_CLICK") return
                    ExpressAds.releaseMoney("")
                    val bundle = Bundle()
                    bundle.putInt("main_cur_coin", coin)
                    bundle.putString("main_carrier_type", carrierType)
                    AppManager.getAppManager().currentActivity?.apply {
                        val intent = Intent(this, AwardActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

                override fun onClose() {
                }

                // If the second ad also fails, the flow ends here with a toast after the loading
                // state is hidden, and no further ad is tried.
                override fun onAdFailed() {
                    if (AppManager.getAppManager().currentActivity is BaseActivity) {
                        (AppManager.getAppManager().currentActivity as BaseActivity).hideLoading()
                    }
                    // Both branches show a toast, and the text differs only in its final
                    // punctuation, depending on whether AdManager reports busy.
                    if (AdManager.getInstance().isBusy()) {
                        ToastUtils.show("活动太火爆了，请稍候再试~~")
                        return
                    }
                    ToastUtils.show("活动太火爆了，请稍候再试。")

                }
            }
        )
    }
}
