/*
 * Loads a banner ad into an optional host ViewGroup and relays its events to a
 * CoralBannerListener. validateParams runs the base checks, then requires an Activity context and
 * reads the optional container and refresh-time extras. prepareRequest runs that validation
 * through the base class, creates the banner builder with the Activity and refresh time, and
 * registers a callback on the ad slot. Each callback either reuses a BaseAd handler (show, click,
 * error) or posts a Runnable to the worker, so with a null worker the listener hears nothing.
 */
package coral.ad.shanhu.type.base.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ep.shanhuad.adpublic.adbuilder.i_2;
import com.tz.sdk.coral.callback.CoralBannerListener;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.utils.LogUtil;

import java.util.Objects;

public final class BannerAd extends BaseAd<BannerAd, CoralBannerListener> {

    /**
     * Optional host for the loaded banner view, set only from the "banner_container_viewgroup"
     * extra. When it is null, the view goes to the listener only and is not attached anywhere.
     */
    public ViewGroup container;

    /**
     * Passed to the banner builder. Default 30; the extra may set it to 0 or to any value from 30
     * to 120 inclusive.
     */
    public int refreshTime = 30;

    public BannerAd(Context context, BaseWorker worker) {
        super(context, worker);
    }

    @Override
    public boolean validateParams() {
        if (!super.validateParams()) {
            return false;
        }
        // prepareRequest casts context to Activity, so a plain application Context is rejected
        // here with 302 instead of failing there with ClassCastException.
        if (!(this.context instanceof Activity)) {
            reportError(302);
            return false;
        }
        if (this.mExtras != null && this.mExtras.containsKey("banner_container_viewgroup")) {
            try {
                // A key that holds null fails requireNonNull and a non-ViewGroup fails the cast,
                // so both report 310 rather than silently leaving container null.
                this.container = Objects.requireNonNull((ViewGroup) this.mExtras.get("banner_container_viewgroup"));
            } catch (NullPointerException | ClassCastException exception) {
                exception.printStackTrace();
                reportError(310);
                return false;
            }
        }
        if (this.mExtras != null && this.mExtras.containsKey("banner_refresh_time")) {
            try {
                // A stored null or a non-Integer value, such as a Long or a String, lands in the
                // catch and reports 311.
                this.refreshTime = Objects.requireNonNull((Integer) this.mExtras.get("banner_refresh_time"));
                // Example: 25 or 121 report 312 and fail; 30, 60 or 120 pass; 0 is let through as
                // a special value even though it is outside the range.
                if (this.refreshTime < 30 || this.refreshTime > 120) {
                    if (this.refreshTime == 0) {
                        return true;
                    }
                    reportError(312);
                    return false;
                }
                // This early return works only because this is the last check; a check added below
                // it would be skipped whenever the refresh-time key is present.
                return true;
            } catch (NullPointerException | ClassCastException exception) {
                exception.printStackTrace();
                reportError(311);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean prepareRequest() {
        if (!super.prepareRequest()) {
            return false;
        }
        // The Activity cast holds because super.prepareRequest already ran validateParams, and
        // adSlot was built there just before this line.
        this.adBuilder = new com.tencent.ep.shanhuad.adpublic.adbuilder.a((Activity) this.context, this.refreshTime);
        ((com.tencent.ep.shanhuad.adpublic.adbuilder.a) this.adBuilder).A(this.adSlot, new i_2() {
            @Override
            public final void onADShow() {
                // Passing null makes onAdShown create an empty CoralAD; currentAd is not changed
                // by a show.
                BannerAd.this.onAdShown(null);
            }

            @Override
            public final void onADClicked() {
                // A banner click carries no ad object, so handleClick receives a CoralAD built
                // from a null native ad.
                BannerAd.this.onNativeAdClicked(null, null);
            }

            @Override
            public final void a(com.tencent.ep.shanhuad.a.a error) {
                BannerAd.this.reportAdError(error);
            }

            @Override
            public final void b(final View view) {
                // Runs on the callback's own thread before any posted work; a null view would
                // throw here.
                LogUtil.debug("TZSDK_CoralBanner_onADLoaded", view.toString(), true);
                BaseWorker worker = BannerAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public final void run() {
                            if (BannerAd.this.container != null) {
                                // An Android View can have only one parent and addView throws if
                                // it already has one, so the view is detached first when it is
                                // still attached elsewhere.
                                ViewGroup viewGroup = (ViewGroup) view.getParent();
                                if (viewGroup != null) {
                                    viewGroup.removeView(view);
                                }
                                // Clears any earlier banner or other child so the container holds
                                // only the new view; an empty container is left as it is.
                                if (BannerAd.this.container.getChildAt(0) != null) {
                                    BannerAd.this.container.removeAllViews();
                                }
                                BannerAd.this.container.addView(view);
                            }
                            // The listener is called after the view is attached, so when a
                            // container is set, onAdLoaded sees the view already inside it.
                            if (BannerAd.this.listener != null) {
                                BannerAd.this.listener.onAdLoaded(view);
                            }
                        }
                    }, false);
                }
            }

            @Override
            public final void onClose() {
                // p() is called synchronously on the callback thread, before onAdClosed is posted
                // to the worker.
                if (BannerAd.this.adBuilder != null && (BannerAd.this.adBuilder instanceof com.tencent.ep.shanhuad.adpublic.adbuilder.a)) {
                    ((com.tencent.ep.shanhuad.adpublic.adbuilder.a) BannerAd.this.adBuilder).p();
                }
                // currentAd is set for a banner only by handleClick, so this logs "null" unless a
                // click came first.
                LogUtil.debug("TZSDK_CoralBanner_onClose", String.valueOf(BannerAd.this.currentAd), true);
                BaseWorker worker = BannerAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public final void run() {
                            if (BannerAd.this.listener != null) {
                                BannerAd.this.listener.onAdClosed();
                            }
                        }
                    }, false);
                }
            }
        });
        return true;
    }
}
