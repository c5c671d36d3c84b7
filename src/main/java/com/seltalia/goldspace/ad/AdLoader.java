package com.seltalia.goldspace.ad;

import android.app.Activity;

import com.seltalia.goldspace.manager.UserManager;
import com.seltalia.tanzhi.AdFallbackListener;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.utils.thread.ThreadUtil;

import java.util.List;

import adsdk.core.internal.worker.task.RewardTaskWorker;
import app.reward.ad.task.worker.RewardAdWorker;

/**
 * The fallback reward video: the Coral task chain pulls a coin task, plays a video for it and submits it once watched.
 */
public class AdLoader {
    private static final int TASK_TYPE = 103;

    public static void load(Activity activity, String carrierType, int coin, String extraId, AdFallbackListener listener) {
        RewardTaskWorker taskWorker = new RewardTaskWorker();
        taskWorker.taskType = TASK_TYPE;
        taskWorker.accountId = UserManager.getInstance().getUserId();
        CoralVideoListener videoListener = new CoralVideoListener() {
            private boolean ended;

            private void fail() {
                if (ended) return;
                ended = true;
                listener.onAdFailed();
            }

            @Override
            public boolean onTaskNotAvailable(int taskType, ADError error) {
                taskWorker.mUIHandler.post(this::fail);
                return false;
            }

            @Override
            public void onAdFailed(ADError error) {
                fail();
            }

            @Override
            public void onAdLoaded(List<CoralAD> ads) {
                if (ads == null || ads.isEmpty()) fail();
            }

            @Override
            public boolean onVideoFinished(CoralAD ad, String videoUrl) {
                if (ended) return false;
                ended = true;
                AdManager.reportReward(carrierType, coin, extraId);
                listener.onReward();
                return true;
            }

            @Override
            public boolean onVideoClosed(CoralAD ad, String videoUrl) {
                if (!ended) {
                    ended = true;
                    listener.onClose();
                }
                return false;
            }
        };
        taskWorker.mIADLoaderListener = videoListener;
        RewardAdWorker videoWorker = new RewardAdWorker(activity);
        videoWorker.mIADLoaderListener = videoListener;
        taskWorker.mNextWorker = videoWorker;
        ThreadUtil.doWork(taskWorker);
    }
}
