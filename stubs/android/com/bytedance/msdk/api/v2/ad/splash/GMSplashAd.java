// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.splash.GMSplashAd: loads succeed at once, showAd puts a coloured View into the container, which dismisses after 3 s or on a tap (skip).
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdStandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final String adUnitId;
    private GMSplashAdListener listener;
    private View adView;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        if (GMAdStandIn.noFill) {
            callback.onSplashAdLoadFail(GMAdStandIn.noFillError());
        } else {
            callback.onSplashAdLoadSuccess();
        }
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(adUnitId);
    }

    /**
     * Adds a plain coloured view that dismisses itself after 3 s or skips on any tap, where
     * GroMore shows the ad's creative with its own skip control.
     */
    public void showAd(ViewGroup container) {
        final View view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(255, 196, 0));
        adView = view;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> end(view, true));
        if (listener != null) listener.onAdShow();
        view.postDelayed(() -> end(view, false), 3000);
    }

    private void end(View view, boolean skip) {
        if (adView != view) return;
        adView = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (listener == null) return;
        if (skip) listener.onAdSkip();
        else listener.onAdDismiss();
    }

    public void destroy() {
        adView = null;
        listener = null;
    }
}
