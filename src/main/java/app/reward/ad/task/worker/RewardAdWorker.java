package app.reward.ad.task.worker;

import android.content.Context;

import com.tmsdk.module.coin.AdRequestData;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.loader.BaseWorker;

import coral.ad.shanhu.type.base.impl.RewardVideoAd;

/**
 * The chain's link after RewardTaskWorker: loads a reward video for the pulled task, so a watched
 * video submits it.
 */
public final class RewardAdWorker extends BaseWorker<RewardAdWorker, CoralVideoListener> {

    private final Context context;
    private RewardTask rewardTask;

    public RewardAdWorker(Context context) {
        this.context = context;
    }

    public void setRewardTask(RewardTask rewardTask) {
        this.rewardTask = rewardTask;
    }

    @Override
    public void run() {
        RewardVideoAd ad = new RewardVideoAd(context, this);
        ad.listener = mIADLoaderListener;
        ad.rewardTask = rewardTask;
        ad.requestData = new AdRequestData();
        // The task's type is the ad position it pays for.
        ad.requestData.positionId = rewardTask != null ? rewardTask.getTaskType() : 0;
        ad.adCount = 1;
        ad.prepareRequest();
    }
}
