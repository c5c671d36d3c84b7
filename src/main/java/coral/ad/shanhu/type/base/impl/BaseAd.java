/*
 * Shared base for the ad types. It holds request settings and per-ad state, validates and prepares
 * the request, and turns ad SDK callbacks into CoralADListener calls. Subclasses override
 * validateParams and prepareRequest, call super first, then build adBuilder and wire its callbacks
 * to the handlers here. Each handler logs at once and does any synchronous work, such as setting
 * currentAd or reporting to ReporterEngine, then posts the listener call as a Runnable to worker;
 * with no worker the listener is never called. Show and click results, and video events in
 * subclasses, feed submitReward, and load results are filtered by isAppInstalled.
 */
package coral.ad.shanhu.type.base.impl;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tmsdk.module.coin.AdRequestData;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADExtras;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.PackageUtil;

import aderror.model.coral.shanhu.base.CoralAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BaseAd<T extends BaseAd, L extends CoralADListener> extends ADExtras {

    public int adType;
    public BaseWorker worker;
    /**
     * When true (the default), load results drop ads whose package is already installed; the
     * "exclude_installed_package" extra can turn this off.
     */
    public boolean excludeInstalled = true;
    /**
     * Set by each subclass's prepareRequest, and attached to every delivered CoralAD through
     * setExtra.
     */
    public braneNex.b adBuilder;
    /**
     * Zero means "use the default"; prepareRequest turns a zero width into 968, a zero height into
     * 300 and a zero adCount into 1.
     */
    public int width;
    public int height;
    public int adCount;
    /**
     * Built in prepareRequest from requestData and the final width and height. While it is null,
     * applyAdInfo leaves positionId unset.
     */
    public com.tencent.ep.shanhuad.a.d.a adSlot;
    public L listener;
    /**
     * Replaced by handleClick, and by RewardVideoAd on load; the close and finish handlers read
     * it.
     */
    public CoralAD currentAd;
    public boolean shownFlag;
    public boolean readyFlag;
    public boolean pendingFlag;
    public RewardTask rewardTask;
    /**
     * Once submitReward sets this, no further reward is submitted on this instance.
     */
    public boolean rewardSubmitted;
    public Context context;
    public AdRequestData requestData;

    public BaseAd(Context context, BaseWorker worker) {
        this.context = context;
        this.worker = worker;
    }

    /**
     * Returns the result of with(HashMap) typed as the subclass T so calls can be chained; the
     * cast is unchecked.
     */
    public T withExtras(@NonNull HashMap<String, Object> hashMap) {
        return (T) super.with(hashMap);
    }

    @Override
    public Object with(@NonNull String s, Object o) {
        return super.with(s, o);
    }

    @Override
    public Object with(@NonNull HashMap hashMap) {
        return super.with(hashMap);
    }

    /**
     * Takes the same path as ErrorCodeRunnable: the code reaches reportError only when the worker
     * runs it.
     */
    public void notifyCode(int code) {
        ErrorCodeRunnable runnable = new ErrorCodeRunnable(this, code);
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(runnable, false);
        }
    }

    public void handleClick(CoralAD ad) {
        if (ad == null) {
            ad = new CoralAD();
        }
        // currentAd is replaced before the H5 binding and before the Runnable is posted, so both
        // see this ad.
        this.currentAd = ad;
        applyAdInfo(ad);
        L listener = this.listener;
        if (listener != null) {
            // bindToH5Listener runs synchronously on the caller's thread, unlike the onAdClicked
            // call that is posted below.
            listener.bindToH5Listener(this.currentAd);
        }
        LogUtil.debug("TZSDK_CoralTypeBase_whenAdClicked", this.currentAd.toString(), true);
        Runnable clickTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    // currentAd here is the field as read when the Runnable runs, not a captured
                    // copy, so a newer handleClick before then would pass the newer ad.
                    final boolean submit = currentListener.onAdClicked(currentAd);
                    submitReward(submit, currentAd);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(clickTask, false);
        }
        // The click is reported to ReporterEngine at once, without waiting for the posted listener
        // call.
        ReporterEngine.get().onAdEvent(ADEvent.Click, this.currentAd);
    }

    public void onAdShown(CoralAD ad) {
        if (ad == null) {
            ad = new CoralAD();
        }
        applyAdInfo(ad);
        LogUtil.debug("TZSDK_CoralTypeBase_whenAdShow", ad.toString(), true);
        // Unlike the click path, the ad is captured in a local, and currentAd is left unchanged.
        final CoralAD shownAd = ad;
        Runnable showTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    final boolean submit = currentListener.onAdShow(shownAd);
                    // A true return from onAdShow counts as reward success, just as a true return
                    // from onAdClicked does.
                    submitReward(submit, shownAd);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(showTask, false);
        }
        ReporterEngine.get().onAdEvent(ADEvent.Show, ad);
    }

    public void reportError(final int code) {
        // The error is logged now, and the listener gets this same CoralAdError object later from
        // the worker.
        final CoralAdError wrap = new CoralAdError(code);
        LogUtil.error("TZSDK_CoralTypeBase_whenAdError", wrap.toString(), false);
        Runnable errorTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    currentListener.onAdFailed(wrap);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(errorTask, false);
        }
    }

    public void reportAdError(com.tencent.ep.shanhuad.a.a error) {
        // Delivered like reportError, but the CoralAdError is built from the SDK error's a and b
        // fields; a null error throws here.
        final CoralAdError wrap = new CoralAdError(error.a, error.b);
        LogUtil.error("TZSDK_CoralTypeBase_whenAdError", wrap.toString(), false);
        Runnable errorTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    currentListener.onAdFailed(wrap);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(errorTask, false);
        }
    }

    // Returns false after reporting an error code when the request cannot be made.
    @CallSuper
    public boolean validateParams() {
        // Checks run in order and stop at the first failure, so a request reports one code only.
        // requestData must be non-null because prepareRequest reads its positionId. A zero width,
        // height or adCount passes and is filled in later.
        if (this.requestData == null) {
            reportError(303);
            return false;
        }
        if (this.width < 0 || this.height < 0) {
            reportError(304);
            return false;
        }
        if (this.adCount < 0) {
            reportError(305);
            return false;
        }
        if (this.mExtras == null || !this.mExtras.containsKey("exclude_installed_package")) {
            return true;
        }
        try {
            // The extra must be a non-null Boolean. Anything else reports 313, and
            // excludeInstalled keeps its earlier value.
            this.excludeInstalled = Objects.requireNonNull((Boolean) this.mExtras.get("exclude_installed_package"));
            return true;
        } catch (NullPointerException | ClassCastException exception) {
            exception.printStackTrace();
            reportError(313);
            return false;
        }
    }

    @CallSuper
    public boolean prepareRequest() {
        if (!validateParams()) {
            return false;
        }
        // Example: width 0, height 250 and adCount 0 become a 968 by 250 slot with one ad;
        // non-zero values are kept as given.
        if (this.width == 0) {
            this.width = 968;
        }
        if (this.height == 0) {
            this.height = 300;
        }
        if (this.adCount == 0) {
            this.adCount = 1;
        }
        // requestData is non-null here because validateParams would otherwise have returned false.
        this.adSlot = new com.tencent.ep.shanhuad.a.d.a(this.requestData.positionId, null, this.width, this.height);
        return true;
    }

    public final void applyAdInfo(CoralAD coralAD) {
        RewardTask rewardTask = this.rewardTask;
        // Example: with a rewardTask whose task type is 5, the ad type becomes "5" whatever the
        // adType field holds; without a rewardTask, the adType field is used.
        coralAD.setAdType(String.valueOf(rewardTask != null ? rewardTask.getTaskType() : this.adType));
        com.tencent.ep.shanhuad.a.d.a slot = this.adSlot;
        if (slot != null) {
            coralAD.setPositionId(String.valueOf(slot.a));
        }
    }

    public void onSingleAdLoaded(CoralAD ad) {
        List arrayList;
        // Example: a null ad gives the listener null; an installed app's ad, with excludeInstalled
        // on, gives an empty list; otherwise the listener gets a one-element list.
        if (ad == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList();
        }
        // The null-list check runs first, so isAppInstalled is never called with a null ad.
        if (arrayList != null && !isAppInstalled(ad)) {
            ad.setExtra(adBuilder);
            applyAdInfo(ad);
            arrayList.add(ad);
        }
        LogUtil.debug("TZSDK_CoralTypeBase_whenAdLoaded", String.valueOf(arrayList), true);
        final List adsInternal = arrayList;
        Runnable loadedTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    currentListener.onAdLoaded(adsInternal);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(loadedTask, false);
        }
    }

    public void onAdsLoaded(final List<com.tencent.ep.shanhuad.a.d.b> list) {
        // Example: three ads, one of them for an installed app, with excludeInstalled on, deliver
        // two; an empty list delivers an empty list. A null list throws when iterated.
        List adsInternal = new ArrayList();
        for (com.tencent.ep.shanhuad.a.d.b nativeAd : list) {
            // Each ad is wrapped before filtering because isAppInstalled reads the package name
            // from the CoralAD.
            CoralAD coralAd = new CoralAD(nativeAd);
            if (!isAppInstalled(coralAd)) {
                coralAd.setExtra(adBuilder);
                applyAdInfo(coralAd);
                adsInternal.add(coralAd);
            }
        }
        LogUtil.debug("TZSDK_CoralTypeBase_whenAdLoaded", adsInternal.toString(), true);
        Runnable loadedTask = new Runnable() {
            @Override
            public final void run() {
                L currentListener = BaseAd.this.listener;
                if (currentListener != null) {
                    currentListener.onAdLoaded(adsInternal);
                }
            }
        };
        BaseWorker worker = this.worker;
        if (worker != null) {
            worker.onAsyncResult(loadedTask, false);
        }
    }

    public void onNativeExposure(com.tencent.ep.shanhuad.a.d.b nativeAd) {
        onAdShown(new CoralAD(nativeAd));
    }

    public void onNativeAdClicked(NativeUnifiedADData data, com.tencent.ep.shanhuad.a.d.b nativeAd) {
        CoralAD handleAd = null;
        // When both are given, nativeAd is used and data is ignored.
        if (nativeAd != null) {
            handleAd = new CoralAD(nativeAd);
        } else if (data != null) {
            handleAd = new CoralAD(data);
        } else {
            // The cast selects the constructor that takes the native ad type; a bare null would be
            // ambiguous between the CoralAD overloads.
            handleAd = new CoralAD((com.tencent.ep.shanhuad.a.d.b) null);
        }
        handleClick(handleAd);
    }

    // Submits the reward task at most once per ad.
    public void submitReward(boolean success, CoralAD ad) {
        // Example: onAdShow returns true, so the reward is submitted and the flag is set; a later
        // onAdClicked that returns true does nothing. The flag is set before the null check, so a
        // success without a rewardTask also blocks later submissions.
        if (success && !this.rewardSubmitted) {
            this.rewardSubmitted = true;
            RewardTask rewardTask = this.rewardTask;
            if (rewardTask != null) {
                rewardTask.submit(this.context, ad, this.listener);
            }
        }
    }

    public boolean isAppInstalled(CoralAD ad) {
        // When excludeInstalled is false this short-circuits, so neither getPackageName nor the
        // package lookup runs.
        return this.excludeInstalled && PackageUtil.isPackageInstalled(context, ad.getPackageName());
    }

    /**
     * These static setters return the assigned value so a call can be used inside an expression.
     */
    public static boolean setShownFlag(BaseAd baseAd, boolean value) {
        baseAd.shownFlag = value;
        return value;
    }

    public static boolean setPendingFlag(BaseAd baseAd, boolean value) {
        baseAd.pendingFlag = value;
        return value;
    }

    public static boolean setReadyFlag(BaseAd baseAd, boolean value) {
        baseAd.readyFlag = value;
        return value;
    }

    // Posted by the native ad callbacks with a status code.
    static class ErrorCodeRunnable implements Runnable {
        final BaseAd baseAd;
        final int code;

        ErrorCodeRunnable(BaseAd baseAd, int code) {
            this.baseAd = baseAd;
            this.code = code;
        }

        @Override
        public void run() {
            // reportError posts again to the worker, so the listener's onAdFailed runs one posting
            // after this Runnable.
            this.baseAd.reportError(this.code);
        }
    }
}
