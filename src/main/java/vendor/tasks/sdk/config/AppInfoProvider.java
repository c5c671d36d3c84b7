package vendor.tasks.sdk.config;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

/**
 * What the task SDK needs to know about the host app.
 */
public interface AppInfoProvider {

    String getBaseUrl2();

    String getOaid();

    boolean isDebug();

    OkHttpClient getHttpClient();

    int getDisableSection();

    String getAppId();

    Handler getMainHandler();

    String getStaticUrl();

    ExecutorService getExecutor();

    String getTag();
}
