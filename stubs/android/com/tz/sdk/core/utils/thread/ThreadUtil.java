// Stand-in for the Coral SDK's ThreadUtil: runs work on a background thread.
package com.tz.sdk.core.utils.thread;

public class ThreadUtil {

    public static void doWork(Runnable r) {
        Thread thread = new Thread(r, "tzsdk-work");
        thread.setDaemon(true);
        thread.start();
    }
}
