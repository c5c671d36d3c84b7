package com.seltalia.goldspace.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.seltalia.goldspace.manager.AdIdManager;
import com.seltalia.tanzhi.AdVideoListener;

import java.util.Random;

/**
 * The cash-out page's interstitial: shown for the server's cash-out insert-screen rate (percent) of visits.
 */
public class HalfAdManager {
    private static final HalfAdManager instance = new HalfAdManager();
    private GMInterstitialFullAd ad;
    private boolean loading;
    private boolean shown;

    public static HalfAdManager getInstance() {
        return instance;
    }

    public boolean canShow(Activity activity) {
        return !activity.isFinishing() && new Random().nextInt(100) < AdIdManager.getCashOutInsertScreenRate();
    }

    public void showAd(Activity activity, String carrierType, AdVideoListener listener) {
        if (loading || shown) return;
        loading = true;
        GMInterstitialFullAd current = new GMInterstitialFullAd(activity, AdIdManager.getInsertAdId());
        ad = current;
        current.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                listener.onAdShown();
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                listener.onAdFailed();
            }

            @Override
            public void onInterstitialFullClosed() {
                listener.onRewardVerified();
            }
        });
        current.loadAd(new GMAdSlotInterstitialFull.Builder().build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                loading = false;
                shown = true;
                current.showAd(activity);
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                loading = false;
                listener.onAdFailed();
            }
        });
    }

    public void release() {
        if (ad != null) ad.destroy();
        ad = null;
        loading = false;
        shown = false;
    }
}
