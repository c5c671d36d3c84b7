/*
 * Treats a call as a fast click when it comes within 500 ms of the previous call with the same id.
 * Every call, fast or not, becomes the new reference.
 */
package lib.base.app.core.utils;

import android.os.SystemClock;
import android.view.View;

public class ClickUtils {

    private static final long INTERVAL = 500;
    private static Integer lastId;
    private static long lastTime;

    public static synchronized boolean isFastClick(Integer id) {
        long now = SystemClock.elapsedRealtime();
        // Example: id 5 at 0 ms and again at 300 ms is fast; at 900 ms it is not, being 600 ms
        // after the last call. Two null ids match.
        boolean fast = now - lastTime < INTERVAL && (id == null ? lastId == null : id.equals(lastId));
        lastId = id;
        lastTime = now;
        return fast;
    }

    public static boolean isFastClick(View view) {
        // Views without an id all pass View.NO_ID and so share one key.
        return isFastClick(view.getId());
    }
}
