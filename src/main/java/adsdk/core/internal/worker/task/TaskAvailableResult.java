package adsdk.core.internal.worker.task;

import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.task.RewardTask;

/**
 * Hands the pulled task to the chain's listener, on the chain's thread.
 */
public final class TaskAvailableResult implements Runnable {

    private final RewardTaskWorker worker;
    private final RewardTask rewardTask;

    public TaskAvailableResult(RewardTaskWorker worker, RewardTask rewardTask) {
        this.worker = worker;
        this.rewardTask = rewardTask;
    }

    @Override
    public void run() {
        CoralADListener listener = worker.mIADLoaderListener;
        if (listener != null) {
            listener.onTaskAvailable(rewardTask);
        }
    }
}
