/*
 * Retrofit converter factory that does the same JSON request and response conversion as the plain
 * Gson factory, plus a logout side effect when a parsed BaseResponse carries status 401. The
 * response converter parses the body, passes the result to handleUnauthorized and then returns it
 * unchanged, so callers receive the parsed response, 401 ones included. The side effect depends on
 * the loan_permission_flag preference, UserManager and the activity stack kept by AppManager.
 */
package com.seltalia.goldspace.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.seltalia.goldspace.manager.PreferencesManager;
import com.seltalia.goldspace.manager.UserManager;
import com.seltalia.goldspace.mvp.model.BaseResponse;
import com.seltalia.goldspace.ui.activitys.MainActivity;
import com.seltalia.goldspace.utils.LogUtils;

import lib.common.app.utils.AppManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class LoginAwareGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private LoginAwareGsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static LoginAwareGsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static LoginAwareGsonConverterFactory create(Gson gson) {
        return new LoginAwareGsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new LoginAwareRequestBodyConverter<>(gson, type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        return new LoginAwareResponseBodyConverter<>(gson, type);
    }

    final class LoginAwareRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = StandardCharsets.UTF_8;
        private final Gson gson;
        private final Type type;

        LoginAwareRequestBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            okio.Buffer buffer = new okio.Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            gson.toJson(value, type, writer);
            writer.flush();
            return RequestBody.create(mediaType, buffer.readByteString());
        }


    }

    final class LoginAwareResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        LoginAwareResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        //        处理返回结果
        private void handleUnauthorized(T responseImpl) {
            // Only BaseResponse results are inspected. Any other type returns without action, and
            // so does a 401 when loan_permission_flag reads true, which is also the default passed
            // here.
            if (responseImpl instanceof BaseResponse) {
                int code = ((BaseResponse) responseImpl).getStatus();
                if (code == 401) {
                    try {
                        if (PreferencesManager.Companion.getInstance().getBoolean("loan_permission_flag", true)) {

                        } else {
                            // Logout happens before the activity checks, so the session is cleared
                            // even when no screen can be updated afterward.
                            UserManager.getInstance().logout();
                            Activity context = AppManager.getAppManager().getCurrentActivity();
                            // With no current activity, or one already finishing, nothing is
                            // navigated.
                            if (context == null || context.isFinishing()) {
                                return;
                            }
                            if (context instanceof MainActivity) {
                                // The converter runs on whatever thread executes the HTTP call, so
                                // the fragment switch is posted to the UI thread.
                                context.runOnUiThread(((MainActivity) context)::showNewsFragment);
                            } else {
                                // Every MainActivity instance in the stack, not just the first, is
                                // told to show the news fragment.
                                for (int i = 0; i < AppManager.getActivityStack().size(); i++) {
                                    Activity mainActivity = AppManager.getActivityStack().get(i);
                                    if (mainActivity instanceof MainActivity) {
                                        mainActivity.runOnUiThread(((MainActivity) mainActivity)::showNewsFragment);
                                    }
                                }
                                // Example: a 401 arrives while another screen is on top.
                                // MainActivity instances switch to news, and 200 ms later the top
                                // screen starts MainActivity and finishes itself. The delay keeps
                                // this step after the fragment switches queued just above.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    context.startActivity(new Intent(context, MainActivity.class));
                                    context.finish();
                                }, 200);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception from preferences, logout or the activity stack is logged
                        // and swallowed, so convert still returns the parsed result.
                        LogUtils.log("SUN", "获取最上层activity出错");
                    }
                    return;
                }
            }
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            Reader reader = value.charStream();
            try {
                T result = gson.fromJson(reader, type);
                // Called before returning, so the logout side effect happens on the conversion
                // thread before the Observable emits the 401 response to its subscriber.
                handleUnauthorized(result);
                return result;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
