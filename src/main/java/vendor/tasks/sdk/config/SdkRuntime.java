package vendor.tasks.sdk.config;

import okhttp3.OkHttpClient;

/**
 * The task SDK's runtime state: the host's provider, an optional custom config and one HTTP client.
 */
public final class SdkRuntime {

    public interface CustomConfig {
        String getBaseUrl();
    }

    public static AppInfoProvider appInfoProvider;
    public static CustomConfig customConfig;
    private static OkHttpClient httpClient;

    public static boolean hasCustomConfig() {
        return customConfig != null;
    }

    public static CustomConfig getCustomConfig() {
        return customConfig;
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
