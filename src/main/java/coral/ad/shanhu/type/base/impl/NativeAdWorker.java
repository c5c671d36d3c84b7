/*
 * Prepares an ad request with a d_2 builder kept in the inherited adBuilder field. It registers,
 * through i, a callback that routes events to BaseAd's handlers, plus a list holding only adSlot.
 * Integer codes reaching the callback are turned into ErrorCodeRunnable results and handed to the
 * worker when one is set.
 */
package coral.ad.shanhu.type.base.impl;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.h_2;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.loader.BaseWorker;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdWorker extends BaseAd<NativeAdWorker, CoralADListener> {

    public NativeAdWorker(Context context, BaseWorker baseWorker) {
        super(context, baseWorker);
    }

    @Override
    public boolean prepareRequest() {
        // When the base class refuses, nothing is built and false is returned.
        if (!super.prepareRequest()) {
            return false;
        }
        com.tencent.ep.shanhuad.adpublic.adbuilder.d_2 builder = new com.tencent.ep.shanhuad.adpublic.adbuilder.d_2();
        adBuilder = builder;
        // The callback and the slot list are registered together, and the list holds only adSlot.
        builder.i(new h_2() {
            @Override
            public void d(int i) {
                // worker is read once into a local, so the null check and the onAsyncResult call
                // see the same value.
                BaseAd.ErrorCodeRunnable adErrorResult = new BaseAd.ErrorCodeRunnable(NativeAdWorker.this, i);
                BaseWorker baseWorker = worker;
                if (baseWorker != null) {
                    baseWorker.onAsyncResult(adErrorResult, false);
                }
            }

            @Override
            public void a(com.tencent.ep.shanhuad.a.a adError) {
                reportAdError(adError);
            }

            @Override
            public void b(NativeUnifiedADData nativeUnifiedADData, com.tencent.ep.shanhuad.a.d.b adItem) {
                onNativeAdClicked(nativeUnifiedADData, adItem);
            }

            @Override
            public void c(com.tencent.ep.shanhuad.a.d.b adItem) {
                onNativeExposure(adItem);
            }

            @Override
            public void onAdLoaded(List<com.tencent.ep.shanhuad.a.d.b> list) {
                onAdsLoaded(list);
            }
        }, new ArrayList<com.tencent.ep.shanhuad.a.d.a>() {{
            add(adSlot);
        }});
        // true only means the builder and its callback were set up.
        return true;
    }

}
