/*
 * Requests native list ads for one slot and feeds the results to the shared BaseAd handlers.
 * prepareRequest runs the base validation and slot setup, creates the builder with no arguments,
 * and starts it through i with a callback object and a one-slot list. Loads go through
 * onAdsLoaded, exposures and clicks go through the show and click paths, and errors reach the
 * listener through the worker.
 */
package coral.ad.shanhu.type.base.impl;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.adbuilder.e_2;
import com.tencent.ep.shanhuad.adpublic.adbuilder.h_2;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.core.loader.BaseWorker;

import java.util.ArrayList;
import java.util.List;

public final class NativeListAd extends BaseAd<NativeListAd, CoralADListener> {

    public NativeListAd(Context context, BaseWorker worker) {
        super(context, worker);
    }

    @Override
    public boolean prepareRequest() {
        if (!super.prepareRequest()) {
            return false;
        }
        this.adBuilder = new e_2();
        ((e_2) this.adBuilder).i(new h_2() {
            @Override
            public void d(int code) {
                // The code is wrapped in ErrorCodeRunnable and posted, then reportError posts it
                // again; with no worker it is dropped.
                BaseAd.ErrorCodeRunnable runnable = new BaseAd.ErrorCodeRunnable(NativeListAd.this, code);
                BaseWorker worker = NativeListAd.this.worker;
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
                // adSlot is read here, after super.prepareRequest built it for the current width
                // and height.
                add(NativeListAd.this.adSlot);
            }
        });
        return true;
    }
}
