// Stand-in for the Coral SDK's ADExtras: a request's named extras.
package com.tz.sdk.core.ad;

import java.util.HashMap;
import java.util.Map;

public class ADExtras {

    public Map<String, Object> mExtras;

    public Object with(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
        return this;
    }

    public Object with(HashMap map) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.putAll(map);
        return this;
    }
}
