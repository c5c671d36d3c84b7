package adsdk.core.internal.worker.task;

import android.content.Context;

import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.utils.LogUtil;

import java.util.ArrayList;

/**
 * Submits the worker's task, with the done tasks it carries, then tells the listener on the main
 * thread. Runs off the main thread.
 */
public final class SubmitTask implements Runnable {

    private final RewardTaskWorker worker;
    private final CoralAD ad;
    private final CoralADListener listener;

    public SubmitTask(RewardTaskWorker worker, Context context, CoralAD ad, CoralADListener listener) {
        this.worker = worker;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void run() {
        final RewardTask rewardTask = worker.rewardTask;
        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
        coinRequestInfo.accountId = worker.accountId;
        coinRequestInfo.loginKey = worker.loginKey;
        ArrayList<CoinTask> tasks = new ArrayList<>();
        tasks.add(rewardTask.coinTask);
        tasks.addAll(rewardTask.submitTasks);

        int code = worker.coinManager.SubmitTasks(coinRequestInfo, tasks, new Coin());
        final TaskError error = code == 0 ? null : new TaskError(code);
        LogUtil.debug("TZSDK_TaskRequest_SubmitTasks", rewardTask + ", " + error, false);
        worker.submitting = false;

        worker.onAsyncResult(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskSubmitted(rewardTask, ad, error);
                }
            }
        }, false);
    }
}
