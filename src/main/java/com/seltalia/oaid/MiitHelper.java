/*
 * Reads ANDROID_ID and passes it straight to the callback on the calling thread, turning a null
 * into an empty string.
 */
package com.seltalia.oaid;

import android.content.Context;
import android.provider.Settings;

public class MiitHelper {

    public interface IdsCallback {
        void OnIdsAvalid(String ids);
    }

    private final IdsCallback callback;

    public MiitHelper(IdsCallback callback) {
        this.callback = callback;
    }

    public void initDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.OnIdsAvalid(id == null ? "" : id);
    }
}
