package adsdk.core.internal.worker.task;

import com.tmsdk.module.coin.CoinManager;
import com.tz.sdk.core.ad.ADError;

/**
 * A coin task that could not be pulled or submitted.
 */
public class TaskError extends ADError {

    static {
        codeMap.put(-555, "no CoinManager");
        codeMap.put(3102, "no new task");
        codeMap.put(CoinManager.ERROR_UNKNOWN_TASK, "task not found for this account");
    }

    public TaskError(int code) {
        super(code, null);
    }
}
