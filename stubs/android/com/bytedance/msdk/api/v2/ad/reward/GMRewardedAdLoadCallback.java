// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback (plain ad SDK stand-in).
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoLoadFail(AdError adError);
}
