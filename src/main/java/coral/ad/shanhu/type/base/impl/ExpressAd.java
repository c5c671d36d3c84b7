/*
 * Requests native express ads for one slot and routes the builder's callbacks to the shared BaseAd
 * handlers. prepareRequest runs the base validation and slot setup first, then creates the builder
 * with adCount and starts it with the context, a callback object and a one-slot list. Loaded ads
 * go through onAdsLoaded for installed-app filtering, exposures and clicks go through the show and
 * click handlers, and both kinds of error reach the listener through the worker.
 */
package coral.ad.shanhu.type.base.impl;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.h_2;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.loader.BaseWorker;

import java.util.ArrayList;
import java.util.List;

public final class ExpressAd extends BaseAd<ExpressAd, CoralADListener> {

    public ExpressAd(Context context, BaseWorker worker) {
        super(context, worker);
    }

    @Override
    public boolean prepareRequest() {
        if (!super.prepareRequest()) {
            return false;
        }
        // adCount is at least 1 here, since validation rejects negative values and zero becomes 1.
        this.adBuilder = new com.tencent.ep.shanhuad.adpublic.adbuilder.c_2(this.adCount);
        ((com.tencent.ep.shanhuad.adpublic.adbuilder.c_2) this.adBuilder).A(this.context, new h_2() {
            @Override
            public void d(int code) {
                // The status code is wrapped and posted, so reportError runs only when the worker
                // gets to it and then posts once more; with no worker the code is dropped.
                BaseAd.ErrorCodeRunnable runnable = new BaseAd.ErrorCodeRunnable(ExpressAd.this, code);
                BaseWorker worker = ExpressAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(runnable, false);
                }
            }

            @Override
            public void a(com.tencent.ep.shanhuad.a.a error) {
                reportAdError(error);
            }

            @Override
            public void b(NativeUnifiedADData data, com.tencent.ep.shanhuad.a.d.b nativeAd) {
                // Both arguments pass through unchanged; onNativeAdClicked prefers nativeAd over
                // data.
                onNativeAdClicked(data, nativeAd);
            }

            @Override
            public void c(com.tencent.ep.shanhuad.a.d.b nativeAd) {
                onNativeExposure(nativeAd);
            }

            @Override
            public void onAdLoaded(List<com.tencent.ep.shanhuad.a.d.b> list) {
                onAdsLoaded(list);
            }
        }, new ArrayList<com.tencent.ep.shanhuad.a.d.a>() {
            {
                // The list is filled when it is built, after super.prepareRequest has set adSlot,
                // so it holds the slot for this request.
                add(ExpressAd.this.adSlot);
            }
        });
        return true;
    }
}
