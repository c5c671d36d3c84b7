// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.reward.GMRewardAd: loads succeed at once; a shown video reports shown, reward verified, closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMAdStandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        ready = !GMAdStandIn.noFill;
        if (ready) callback.onRewardVideoAdLoad();
        else callback.onRewardVideoLoadFail(GMAdStandIn.noFillError());
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports show, reward and close at once with no video played; GroMore waits for the user to
     * watch.
     */
    public void showRewardAd(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            listener.onRewardedAdShowFail(GMAdStandIn.noFillError());
            return;
        }
        ready = false;
        listener.onRewardedAdShow();
        listener.onRewardVerify();
        listener.onRewardedAdClosed();
    }
}
