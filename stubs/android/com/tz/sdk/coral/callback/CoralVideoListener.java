// Stand-in for the Coral SDK's CoralVideoListener: true from either callback submits the ad's reward task.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;

public interface CoralVideoListener extends CoralADListener {

    boolean onVideoFinished(CoralAD ad, String videoUrl);

    boolean onVideoClosed(CoralAD ad, String videoUrl);
}
