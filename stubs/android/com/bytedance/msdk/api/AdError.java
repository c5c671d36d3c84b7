// Stand-in for GroMore's com.bytedance.msdk.api.AdError (plain ad SDK stand-in).
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
