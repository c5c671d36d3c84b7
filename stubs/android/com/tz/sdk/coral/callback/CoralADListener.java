// Stand-in for the Coral SDK's CoralADListener: what an ad or the task chain reports; each callback defaults to doing nothing.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.loader.IADLoaderListener;

import java.util.List;

public interface CoralADListener extends IADLoaderListener {

    /** Runs on the chain's thread; true lets the chain go on without a task. */
    default boolean onTaskNotAvailable(int taskType, ADError error) {
        return false;
    }

    /** Runs on the chain's thread, before the next worker. */
    default void onTaskAvailable(RewardTask task) {
    }

    default void beforeSubmitTask(RewardTask task, CoralAD ad) {
    }

    /** error is null when the task was submitted. */
    default void onTaskSubmitted(RewardTask task, CoralAD ad, ADError error) {
    }

    default void bindToH5Listener(CoralAD ad) {
    }

    /** true submits the ad's reward task. */
    default boolean onAdClicked(CoralAD ad) {
        return false;
    }

    /** true submits the ad's reward task. */
    default boolean onAdShow(CoralAD ad) {
        return false;
    }

    default void onAdFailed(ADError error) {
    }

    default void onAdLoaded(List<CoralAD> ads) {
    }
}
