// Part of the Shanhu ad SDK stand-in: its builders answer on the main thread.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

final class MainThread {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void loadOne(final h_2 listener) {
        final com.tencent.ep.shanhuad.a.d.b item = new com.tencent.ep.shanhuad.a.d.b();
        item.packageName = "com.example.shanhu";
        item.title = "珊瑚小游戏";
        post(() -> listener.onAdLoaded(Collections.singletonList(item)));
    }
}
