// Stand-in for the Moku SDK's task-wall entry: opens a plain task-wall screen.
package com.fendasz.moku.planet;

import android.app.Activity;

import com.ddfun.sdk.TaskWallActivity;

public class MokuHelper {

    public static void openTaskWall(Activity activity, String userId) {
        TaskWallActivity.open(activity, "Moku task wall", userId);
    }
}
