/*
 * Loads a rewarded video, can play it at once, and turns its lifecycle callbacks into
 * CoralVideoListener calls and reward submission. validateParams adds the optional
 * "video_auto_play" extra on top of the base checks. prepareRequest builds the video builder,
 * keeps it as adBuilder, and registers a callback with the context and slot. On load, currentAd is
 * built from the builder's display model; the show, click, finish and close handlers all read that
 * field. Finish and close can both submit the reward, but submitReward lets only the first success
 * through.
 */
package coral.ad.shanhu.type.base.impl;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.adbuilder.j;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.utils.ClassUtil;
import com.tz.sdk.core.utils.LogUtil;

import java.util.Objects;

public final class RewardVideoAd extends BaseAd<RewardVideoAd, CoralVideoListener> {

    /**
     * When false, the video is loaded and reported, but playVideo is not called here.
     */
    public boolean autoPlay = true;

    public RewardVideoAd(Context context, BaseWorker worker) {
        super(context, worker);
    }

    @Override
    public boolean prepareRequest() {
        if (!super.prepareRequest()) {
            return false;
        }
        final j videoBuilder = new j();
        this.adBuilder = videoBuilder;
        videoBuilder.m(new j.c_2() {
            @Override
            public final void b() {
                // currentAd is built from the AdDisplayModel that ClassUtil finds on the builder
                // object, and it replaces any previous ad.
                RewardVideoAd.this.currentAd = new CoralAD((AdDisplayModel) ClassUtil.getFieldObjectByClass(videoBuilder, AdDisplayModel.class));
                // The load is reported before auto-play, so onAdLoaded is posted first. For an
                // installed app's ad, the listener gets an empty list.
                RewardVideoAd.this.onSingleAdLoaded(RewardVideoAd.this.currentAd);
                // The installed check repeats the load filter, so an ad dropped from the load
                // result is not played either.
                if (!RewardVideoAd.this.isAppInstalled(RewardVideoAd.this.currentAd) && RewardVideoAd.this.autoPlay) {
                    RewardVideoAd.this.currentAd.playVideo();
                    LogUtil.debug("TZSDK_CoralRewardVideo_playVideo", RewardVideoAd.this.currentAd.toString(), true);
                }
            }

            @Override
            public final void c() {
                // Reports a show for the ad loaded in b(); onAdShown does not change currentAd.
                RewardVideoAd.this.onAdShown(RewardVideoAd.this.currentAd);
            }

            @Override
            public final void onClick() {
                RewardVideoAd.this.handleClick(RewardVideoAd.this.currentAd);
            }

            @Override
            public final void onVideoComplete() {
                LogUtil.debug("TZSDK_CoralRewardVideo_onVideoComplete", String.valueOf(RewardVideoAd.this.currentAd), true);
                BaseWorker worker = RewardVideoAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public void run() {
                            CoralVideoListener listener = RewardVideoAd.this.listener;
                            if (listener != null) {
                                CoralAD ad = RewardVideoAd.this.currentAd;
                                // When currentAd is null, getVideoUrl is skipped and null is
                                // passed instead.
                                boolean finished = listener.onVideoFinished(ad, ad != null ? ad.getVideoUrl() : null);
                                // Example: onVideoFinished returns true and the reward is
                                // submitted; a later onVideoClosed that returns true has no effect
                                // because rewardSubmitted is already set.
                                RewardVideoAd.this.submitReward(finished, RewardVideoAd.this.currentAd);
                            }
                        }
                    }, false);
                }
            }

            @Override
            public final void onClose() {
                LogUtil.debug("TZSDK_CoralRewardVideo_onClose", String.valueOf(RewardVideoAd.this.currentAd), true);
                BaseWorker worker = RewardVideoAd.this.worker;
                if (worker != null) {
                    worker.onAsyncResult(new Runnable() {
                        @Override
                        public void run() {
                            CoralVideoListener listener = RewardVideoAd.this.listener;
                            if (listener != null) {
                                CoralAD ad = RewardVideoAd.this.currentAd;
                                boolean closed = listener.onVideoClosed(ad, ad != null ? ad.getVideoUrl() : null);
                                RewardVideoAd.this.submitReward(closed, RewardVideoAd.this.currentAd);
                            }
                        }
                    }, false);
                }
            }

            @Override
            public final void a(com.tencent.ep.shanhuad.a.a error) {
                RewardVideoAd.this.reportAdError(error);
            }
        }, this.context, this.adSlot);
        return true;
    }

    @Override
    public boolean validateParams() {
        if (!super.validateParams()) {
            return false;
        }
        if (this.mExtras != null && this.mExtras.containsKey("video_auto_play")) {
            try {
                // The extra must be a non-null Boolean. Otherwise 309 is reported, and autoPlay
                // stays at its earlier value.
                this.autoPlay = Objects.requireNonNull((Boolean) this.mExtras.get("video_auto_play"));
                return true;
            } catch (NullPointerException | ClassCastException exception) {
                exception.printStackTrace();
                this.reportError(309);
                return false;
            }
        } else {
            return true;
        }
    }
}
