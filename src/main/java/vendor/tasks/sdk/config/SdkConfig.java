/*
 * Supplies app configuration to the SDK through AppInfoProvider. The constructor saves appId to
 * the default SharedPreferences. getAppId, getOaid and getDisableSection fall back to those
 * preferences when their field is empty or zero, reading them through the application of
 * SdkRuntime.appInfoProvider. URLs switch on DdfunSdkManager.debug, and the main-thread handler
 * and cached thread pool are static, so every instance shares them.
 */
package vendor.tasks.sdk.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ddfun.sdk.DdfunSdkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import vendor.tasks.sdk.util.StringChecks;

public class SdkConfig implements AppInfoProvider {

    public String appId;
    public String oaid;
    public int disableSection;

    /**
     * Created at class load on the main looper, so work posted to it runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones as tasks arrive.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public Application application;

    public String sdkTag;

    public SdkConfig(Application application, String appId) {
        this.application = application;
        this.appId = appId;
        /**
         * SP存储AppId
         */
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        // apply writes asynchronously; getAppId reads this same key when appId is empty.
        sp.edit().putString("ddfun_sdk_appId", appId).apply();
    }

    /**
     * SDK内部地址
     */
    @Override
    public String getBaseUrl2() {
        // Debug mode takes precedence, and a custom config is only consulted outside debug.
        if (DdfunSdkManager.debug) {
            return "http://api.dev.service.example/";
        } else {
            if (SdkRuntime.hasCustomConfig()) {
                return SdkRuntime.getCustomConfig().getBaseUrl();
            } else {
                return "http://api.backend.example/";
            }
        }
    }

    @Override
    public String getOaid() {
        if (StringChecks.isEmpty(oaid)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(((SdkConfig) SdkRuntime.appInfoProvider).application);
            // An empty oaid triggers a preference read on each call until a non-empty value is
            // found; the result is null if the key is absent.
            oaid = sp.getString("ddfun_sdk_oaid", null);
        }
        return oaid;
    }

    @Override
    public boolean isDebug() {
        return DdfunSdkManager.debug;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return SdkRuntime.getHttpClient();
    }

    @Override
    public int getDisableSection() {
        // Zero counts as unset, so a stored or default 0 is read again from preferences on every
        // call.
        if (this.disableSection == 0) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(((SdkConfig) SdkRuntime.appInfoProvider).application);
            disableSection = sp.getInt("ddfun_sdk_disable_section", 0);
        }
        return disableSection;
    }

    @Override
    public String getAppId() {
        if (StringChecks.isEmpty(this.appId)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(((SdkConfig) SdkRuntime.appInfoProvider).application);
            appId = sp.getString("ddfun_sdk_appId", null);
        }
        return appId;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public String getStaticUrl() {
        if (DdfunSdkManager.debug) {
            return "http://dev.service.example/";
        } else {
            return "http://static.service.example/";
        }
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public String getTag() {
        // null unless sdkTag was assigned, since the constructor does not set it.
        return sdkTag;
    }
}
