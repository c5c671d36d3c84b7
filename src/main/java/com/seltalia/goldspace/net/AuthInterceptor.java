/*
 * OkHttp interceptor that puts the current user token into a "token" header on each outgoing
 * request.
 */
package com.seltalia.goldspace.net;

import android.content.Context;
import android.text.TextUtils;

import com.seltalia.goldspace.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    public AuthInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserManager.getInstance().getToken();
        // The token is read on every call, so a login or logout affects the next request; with a
        // null or empty token the request goes out unchanged, and header() replaces any existing
        // value rather than adding a second one.
        if (!TextUtils.isEmpty(token)) request = request.newBuilder().header("token", token).build();
        return chain.proceed(request);
    }
}
