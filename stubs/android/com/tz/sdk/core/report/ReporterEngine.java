// Stand-in for the Coral SDK's ReporterEngine: records ad events in the log.
package com.tz.sdk.core.report;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.utils.LogUtil;

public class ReporterEngine {

    private static final ReporterEngine INSTANCE = new ReporterEngine();

    public static ReporterEngine get() {
        return INSTANCE;
    }

    public void onAdEvent(ADEvent event, CoralAD ad) {
        LogUtil.debug("TZSDK_Reporter", event + " " + ad, false);
    }
}
