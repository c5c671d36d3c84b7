// Stand-in for the coin-task SDK's CoinManager: an in-memory task store per account; results are 0 on success.
package com.tmsdk.module.coin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks live only in this process's memory and are gone after a restart, while the SDK gets an
 * account's tasks from its server.
 */
public class CoinManager {

    public static final int ERROR_UNKNOWN_TASK = -1;

    private final Map<String, List<CoinTask>> tasks = new HashMap<>();
    private int nextTaskId = 1;

    public synchronized int GetTasks(CoinRequestInfo info, ArrayList<Integer> taskTypes, Coin coin, ArrayList<CoinTaskType> out) {
        List<CoinTask> account = accountTasks(info);
        for (int taskType : taskTypes) {
            CoinTaskType type = new CoinTaskType();
            boolean open = false;
            for (CoinTask task : account) {
                if (task.taskType == taskType) {
                    type.coinTasks.add(task);
                    open |= !task.submitted;
                }
            }
            if (!open) {
                CoinTask task = new CoinTask();
                task.taskId = nextTaskId++;
                task.taskType = taskType;
                account.add(task);
                type.coinTasks.add(task);
            }
            out.add(type);
        }
        return 0;
    }

    public synchronized int SubmitTasks(CoinRequestInfo info, ArrayList<CoinTask> submits, Coin coin) {
        List<CoinTask> account = accountTasks(info);
        for (CoinTask task : submits) {
            if (!account.contains(task)) {
                return ERROR_UNKNOWN_TASK;
            }
        }
        for (CoinTask task : submits) {
            task.submitted = true;
        }
        return 0;
    }

    private List<CoinTask> accountTasks(CoinRequestInfo info) {
        List<CoinTask> account = tasks.get(info.accountId);
        if (account == null) {
            account = new ArrayList<>();
            tasks.put(info.accountId, account);
        }
        return account;
    }
}
