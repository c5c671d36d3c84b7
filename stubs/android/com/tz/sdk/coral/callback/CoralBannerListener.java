// Stand-in for the Coral SDK's CoralBannerListener.
package com.tz.sdk.coral.callback;

import android.view.View;

public interface CoralBannerListener extends CoralADListener {

    void onAdLoaded(View view);

    void onAdClosed();
}
