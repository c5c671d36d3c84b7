// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener (plain ad SDK stand-in).
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardVerify();

    void onRewardedAdClosed();

    void onRewardedAdShowFail(AdError adError);
}
