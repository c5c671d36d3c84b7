// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd: loads succeed at once; showAd reports shown and, after 3 s, closed.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdStandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /**
     * Callbacks fire at once on the calling thread, unlike GroMore, which loads over the network;
     * showAd here closes itself after 3 s.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        ready = !GMAdStandIn.noFill;
        if (ready) callback.onInterstitialFullAdLoad();
        else callback.onInterstitialFullLoadFail(GMAdStandIn.noFillError());
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            listener.onInterstitialFullShowFail(GMAdStandIn.noFillError());
            return;
        }
        ready = false;
        listener.onInterstitialFullShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) listener.onInterstitialFullClosed();
        }, 3000);
    }

    public void destroy() {
        listener = null;
    }
}
