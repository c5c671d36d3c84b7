/*
 * Pulls one reward task of type taskType from the coin service and later submits it. run requests
 * tasks with accountId and loginKey, keeps the first NEW task as rewardTask with any SUBMIT tasks
 * attached, and reports through onSyncResult, or through onTaskFailed on any failure. After a
 * failure the listener's answer, stored in nextEnabled, decides whether doNext runs the chained
 * worker, which receives rewardTask when it is a RewardAdWorker.
 */
package adsdk.core.internal.worker.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.reward.ad.task.worker.RewardAdWorker;

import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.ManagerCreator;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 链式
 * 拉取一个新任务实体 task，完成后提交上报
 */
public final class RewardTaskWorker extends BaseWorker<RewardTaskWorker, CoralADListener> {

    /**
     * Within this class only onTaskFailed changes it, setting it to the listener's answer; doNext
     * runs the next worker only while it is true.
     */
    public boolean nextEnabled = true;
    /**
     * Once the first submitTask call sets it, later calls return at once.
     */
    public boolean submitting = false;

    public CoinManager coinManager;

    public String loginKey;
    public String accountId;

    public RewardTask rewardTask;

    public int taskType;

    public RewardTaskWorker() {
        super();
        this.coinManager = ManagerCreator.getManager(CoinManager.class);
    }

    @Override
    public void run() {
        // With no manager nothing can be requested, so run fails at once with -555.
        if (coinManager == null) {
            onTaskFailed(-555);
            return;
        }

        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
        coinRequestInfo.accountId = accountId;
        coinRequestInfo.loginKey = loginKey;

        ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<>();
        Coin coin = new Coin();

        ArrayList<Integer> taskIds = new ArrayList<Integer>() {{
            add(taskType);
        }};

        // loginKey is masked as *** in this log, or shown as null when absent.
        LogUtil.debug("TZSDK_TaskRequest_GetTasks",
                String.format("pull tasks: %s, accountId = %s, loginKey = %s", taskIds.toString(), accountId,
                        loginKey == null ? null : "***"), false);

        // GetTasks fills coinTaskTypes; any non-zero return code goes straight to onTaskFailed.
        int code = coinManager.GetTasks(coinRequestInfo, taskIds, coin, coinTaskTypes);
        if (code != 0) {
            onTaskFailed(code);
            return;
        }

        boolean hasNoTask = true;

        ArrayList<CoinTask> submits = new ArrayList<>();

        // Only the first task type is read, matching the single id in taskIds; each check guards
        // against a null or empty list.
        if (coinTaskTypes.size() != 0 && coinTaskTypes.get(0) != null && coinTaskTypes.get(0).coinTasks != null && coinTaskTypes.get(0).coinTasks.size() > 0) {
            List<CoinTask> list = coinTaskTypes.get(0).coinTasks;
            for (CoinTask coinTask : list) {
                RewardTask rt = new RewardTask(coinTask);
                // The first NEW task becomes rewardTask and later NEW ones are dropped, while
                // SUBMIT tasks are collected; for [SUBMIT a, NEW b, NEW c], rewardTask wraps b and
                // submits holds a.
                if (rt.getTaskStatus() == RewardTask.TaskStatus.NEW) {
                    if (hasNoTask) {
                        rewardTask = rt;
                        rewardTask.worker = this;
                        hasNoTask = false;
                    }
                } else if (rt.getTaskStatus() == RewardTask.TaskStatus.SUBMIT) {
                    submits.add(coinTask);
                }
            }
        }

        // Without a NEW task the pull fails with 3102, even if SUBMIT tasks were found.
        if (hasNoTask) {
            onTaskFailed(3102);
            return;
        }

        rewardTask.setAccountId(accountId);
        rewardTask.setLoginKey(loginKey);

        if (submits.size() > 0) {
            rewardTask.submitTasks.addAll(submits);
        }

        LogUtil.debug("TZSDK_TaskRequest_onGetTaskSuccess", rewardTask.toString(), false);

        onSyncResult(new TaskAvailableResult(this, rewardTask), true);
    }

    /**
     * 拉取失败
     */
    @SuppressLint("DefaultLocale")
    public final void onTaskFailed(int code) {
        final TaskError result = new TaskError(code);
        LogUtil.error("TZSDK_TaskRequest_onGetTaskFailed",
                String.format("TaskType = %d, %s", taskType, result), false);

        // The posted runnable asks the listener whether to continue and stores the answer in
        // nextEnabled; with no listener, nextEnabled keeps its value.
        onSyncResult(new Runnable() {
                         @Override
                         public void run() {
                             if (mIADLoaderListener != null) {
                                 nextEnabled = mIADLoaderListener.onTaskNotAvailable(taskType, result);
                             }
                         }
                     },
                true);
    }

    public synchronized void submitTask(final Context context,
                                        final @Nullable CoralAD ad,
                                        final CoralADListener listener) {
        if (submitting) {
            return;
        } else {
            submitting = true;
        }
        // SubmitTask always gets a non-null CoralAD, but beforeSubmitTask receives the ad as
        // passed, which may be null.
        final CoralAD coralAD = ad == null ? new CoralAD() : ad;

        // On the main thread beforeSubmitTask is called directly; otherwise it is posted to
        // mUIHandler and this thread waits on the latch, so the listener finishes before
        // SubmitTask is queued.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.beforeSubmitTask(rewardTask, ad);
            }
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                if (listener != null) {
                    listener.beforeSubmitTask(rewardTask, ad);
                }
                latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt only prints the trace, and submission proceeds anyway.
                e.printStackTrace();
            }
        }
        ThreadUtil.doWork(new SubmitTask(this, context, coralAD, listener));
    }

    @Override
    public void doNext() {
        // Chaining stops if the listener declined after a failure or if no next worker is set.
        if (nextEnabled) {
            if (mNextWorker != null) {
                if (mNextWorker instanceof RewardAdWorker) {
                    ((RewardAdWorker) mNextWorker).setRewardTask(rewardTask);
                }
                mNextWorker.run();
            }
        }
    }
}
