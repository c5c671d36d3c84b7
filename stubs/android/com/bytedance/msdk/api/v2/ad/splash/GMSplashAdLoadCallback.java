// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback (plain ad SDK stand-in).
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadFail(AdError adError);

    void onAdLoadTimeout();

    void onSplashAdLoadSuccess();
}
