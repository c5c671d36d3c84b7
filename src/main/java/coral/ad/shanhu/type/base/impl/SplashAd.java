/*
 * Shows a splash ad in a container and with a skip view, both supplied by the caller, and relays
 * its events to a CoralSplashImageListener. validateParams requires both views from the extras
 * after the base checks. prepareRequest builds the splash builder from the context cast to
 * Activity and passes it the callback, slot, container and skip view. Exposure, presentation,
 * click and error reuse BaseAd handlers with no ad object, while countdown ticks and dismissal are
 * posted to the worker as listener calls.
 */
package coral.ad.shanhu.type.base.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ep.shanhuad.adpublic.adbuilder.g_2;
import com.tencent.ep.shanhuad.adpublic.adbuilder.k;
import com.tz.sdk.coral.callback.CoralSplashImageListener;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.utils.LogUtil;

import java.util.Objects;

public final class SplashAd extends BaseAd<SplashAd, CoralSplashImageListener> {

    public ViewGroup splashContainer;
    public View skipView;

    public SplashAd(Context context, BaseWorker worker) {
        super(context, worker);
    }

    @Override
    public boolean validateParams() {
        if (!super.validateParams()) {
            return false;
        }
        try {
            // Both extras are required: a null mExtras, a missing key, a null value or a wrong
            // type all throw here and report 307. If the container fails, the skip view is not
            // read.
            this.splashContainer = Objects.requireNonNull((ViewGroup) this.mExtras.get("splash_image_container_viewgroup"));
            this.skipView = Objects.requireNonNull((View) this.mExtras.get("splash_image_skip_view"));
            return true;
        } catch (NullPointerException | ClassCastException exception) {
            exception.printStackTrace();
            reportError(307);
            return false;
        }
    }

    @Override
    public boolean prepareRequest() {
        if (!super.prepareRequest()) {
            return false;
        }
        this.adBuilder = new g_2((Activity) this.context);
        ((g_2) this.adBuilder).x(new k() {
            @Override
            public void onADExposure() {
                // onAdShown receives null, so it reports an empty CoralAD.
                SplashAd.this.onAdShown(null);
            }

            @Override
            public void onADPresent() {
                // A presentation reports a load with a null ad, so the listener's onAdLoaded
                // receives null rather than a list.
                SplashAd.this.onSingleAdLoaded(null);
            }

            @Override
            public void onADClicked() {
                SplashAd.this.onNativeAdClicked(null, null);
            }

            @Override
            public void a(com.tencent.ep.shanhuad.a.a error) {
                SplashAd.this.reportAdError(error);
            }

            @Override
            public void onADTick(final long tick) {
                BaseWorker worker = SplashAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public void run() {
                            if (SplashAd.this.listener != null) {
                                // Each Runnable captures its own tick value, so every tick is
                                // delivered with the number from its callback.
                                SplashAd.this.listener.onAdTimeTick(tick);
                            }
                        }
                    }, false);
                }
            }

            @Override
            public void onADDismissed() {
                // currentAd is set here only through handleClick, so this logs "null" unless a
                // click came first.
                LogUtil.debug("TZSDK_CoralSplashImage_onADDismissed", String.valueOf(SplashAd.this.currentAd), true);
                BaseWorker worker = SplashAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public void run() {
                            if (SplashAd.this.listener != null) {
                                SplashAd.this.listener.onAdTimesUp();
                            }
                        }
                    }, false);
                }
            }
        }, this.adSlot, this.splashContainer, this.skipView);
        return true;
    }
}
