// Stand-in for the Coral SDK's RewardTask: a coin task whose status is its CoinTask's; submit hands on to its worker.
package com.tz.sdk.coral.task;

import android.content.Context;

import adsdk.core.internal.worker.task.RewardTaskWorker;

import com.tmsdk.module.coin.CoinTask;
import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;

import java.util.ArrayList;

public class RewardTask {

    public enum TaskStatus {NEW, SUBMIT}

    public final CoinTask coinTask;
    public final ArrayList<CoinTask> submitTasks = new ArrayList<>();
    public RewardTaskWorker worker;
    private String accountId;

    public RewardTask(CoinTask coinTask) {
        this.coinTask = coinTask;
    }

    public TaskStatus getTaskStatus() {
        return coinTask.submitted ? TaskStatus.SUBMIT : TaskStatus.NEW;
    }

    public int getTaskType() {
        return coinTask.taskType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLoginKey(String loginKey) {
    }

    public void submit(Context context, CoralAD ad, CoralADListener listener) {
        if (worker != null) {
            worker.submitTask(context, ad, listener);
        }
    }

    @Override
    public String toString() {
        return "RewardTask{taskId=" + coinTask.taskId + ", taskType=" + coinTask.taskType + ", status=" + getTaskStatus()
                + ", accountId=" + accountId + "}";
    }
}
