// Stand-in for GroMore's com.bytedance.msdk.api.GMAdEcpmInfo (plain ad SDK stand-in).
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String ritId;

    public GMAdEcpmInfo(String ritId) {
        this.ritId = ritId;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    /**
     * Fixed "0" here; GroMore reports the ad's price.
     */
    public String getPreEcpm() {
        return "0";
    }

    public String getAdNetworkPlatformName() {
        return "standin";
    }
}
