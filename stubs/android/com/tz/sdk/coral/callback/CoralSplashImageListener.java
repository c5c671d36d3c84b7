// Stand-in for the Coral SDK's CoralSplashImageListener.
package com.tz.sdk.coral.callback;

public interface CoralSplashImageListener extends CoralADListener {

    void onAdTimeTick(long tick);

    void onAdTimesUp();
}
