package com.seltalia.goldspace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fendasz.moku.liulishuo.okdownload.OkDownloadProvider;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import lib.common.app.utils.AppManager;

public class WenshuApplication extends Application {

    private static Context context;

    public static String OAID = "";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ToastUtils.init(this);
        OkDownloadProvider.context = this;
        registerActivityLifecycleCallbacks(new com.seltalia.goldspace.ad.splash.SplashForeground());
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(AppManager.getActivityStack())) {
            activity.finish();
        }
    }
}
