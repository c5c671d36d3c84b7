// Stand-in for the Coral SDK's CoralAD: one loaded ad; playVideo plays it through its video builder.
package com.tz.sdk.coral.ad;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.j;
import com.tencent.qqpim.discovery.AdDisplayModel;

public class CoralAD {

    private Object source;
    private String adType;
    private String positionId;
    private braneNex.b extra;

    public CoralAD() {
    }

    public CoralAD(com.tencent.ep.shanhuad.a.d.b item) {
        source = item;
    }

    public CoralAD(NativeUnifiedADData data) {
        source = data;
    }

    public CoralAD(AdDisplayModel model) {
        source = model;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setExtra(braneNex.b extra) {
        this.extra = extra;
    }

    public String getPackageName() {
        return source instanceof com.tencent.ep.shanhuad.a.d.b ? ((com.tencent.ep.shanhuad.a.d.b) source).packageName : null;
    }

    public String getTitle() {
        return source instanceof com.tencent.ep.shanhuad.a.d.b ? ((com.tencent.ep.shanhuad.a.d.b) source).title : null;
    }

    public String getVideoUrl() {
        return null;
    }

    public void playVideo() {
        if (extra instanceof j) {
            ((j) extra).play();
        }
    }

    @Override
    public String toString() {
        return "CoralAD{adType=" + adType + ", positionId=" + positionId + ", source=" + source + "}";
    }
}
