// Stand-in for the Ddfun task SDK (com.ddfun.sdk.DdfunSdkManager): opens a plain task-wall screen.
package com.ddfun.sdk;

import android.app.Activity;

public class DdfunSdkManager {

    public static boolean debug;

    public static void openTaskWall(Activity activity, String userId) {
        TaskWallActivity.open(activity, "Ddfun task wall", userId);
    }
}
