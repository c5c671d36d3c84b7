// Stand-in for ShareSDK's Platform: valid when the WeChat client is installed; showUser answers with a profile built from the device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        try {
            ShareSDK.context().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the profile from ANDROID_ID and the device model and never calls onError or onCancel,
     * unlike ShareSDK, which fetches the WeChat user.
     */
    public void showUser(String account) {
        Context context = ShareSDK.context();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("openid", id);
        profile.put("unionid", id);
        profile.put("nickname", Build.MODEL);
        profile.put("sex", 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, profile);
        });
    }
}
