// Stand-in switch for the GroMore SDK stand-ins: when noFill is set (only by a test), every load reports no fill.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.AdError;

public class GMAdStandIn {
    public static boolean noFill = false;

    public static AdError noFillError() {
        return new AdError(20005, "no fill");
    }
}
