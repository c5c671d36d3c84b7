package com.seltalia.goldspace.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.seltalia.goldspace.manager.AdIdManager;
import com.seltalia.goldspace.manager.DataManager;
import com.seltalia.tanzhi.AdVideoListener;

import java.util.HashMap;

/**
 * Plays the primary (GroMore) reward video; busy from the request until the video closes or fails.
 * A verified reward (here or from AdLoader's fallback) is reported to the server as an ad call of its carrier type.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean busy;

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isBusy() {
        return busy;
    }

    public void showVideoAd(Activity activity, String carrierType, AdVideoListener listener, int coin, String extraId) {
        if (busy) {
            listener.onAdFailed();
            return;
        }
        busy = true;
        GMRewardAd ad = new GMRewardAd(activity, AdIdManager.getVideoAdId());
        ad.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                listener.onAdShown();
            }

            @Override
            public void onRewardVerify() {
                reportReward(carrierType, coin, extraId);
                listener.onRewardVerified();
            }

            @Override
            public void onRewardedAdClosed() {
                busy = false;
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                busy = false;
                listener.onAdFailed();
            }
        });
        ad.loadAd(new GMAdSlotRewardVideo.Builder().build(),
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoAdLoad() {
                        ad.showRewardAd(activity);
                    }

                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        busy = false;
                        listener.onAdFailed();
                    }
                });
    }

    static void reportReward(String carrierType, int coin, String extraId) {
        HashMap<String, Object> report = new HashMap<>();
        report.put("carrierType", carrierType == null ? "" : carrierType);
        report.put("coin", coin);
        report.put("extraId", extraId);
        report.put("isAddCoin", true);
        DataManager.Companion.getInstance().showAdNumberRequest(report);
    }
}
