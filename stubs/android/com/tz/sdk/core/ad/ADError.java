// Stand-in for the Coral SDK's ADError: an error code, with the message from codeMap when none is given.
package com.tz.sdk.core.ad;

import java.util.HashMap;
import java.util.Map;

public class ADError {

    public static final Map<Integer, String> codeMap = new HashMap<>();

    public final int code;
    public final String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg != null ? msg : codeMap.get(code);
    }

    @Override
    public String toString() {
        return "ADError{code=" + code + ", msg=" + msg + "}";
    }
}
