// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull (plain ad SDK stand-in).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {
    public static class Builder {
        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
