// Stand-in for the Coral SDK's BaseWorker: one link of a worker chain, with results delivered on the main thread.
package com.tz.sdk.core.loader;

import android.os.Handler;
import android.os.Looper;

public class BaseWorker<W extends BaseWorker, L extends IADLoaderListener> implements Runnable {

    public BaseWorker mNextWorker;
    public L mIADLoaderListener;
    public Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        doNext();
    }

    public void doNext() {
        if (mNextWorker != null) {
            mNextWorker.run();
        }
    }

    public void onAsyncResult(final Runnable r, final boolean next) {
        mUIHandler.post(() -> onSyncResult(r, next));
    }

    public void onSyncResult(Runnable r, boolean next) {
        r.run();
        if (next) {
            doNext();
        }
    }
}
