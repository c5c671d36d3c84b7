// Stand-in for the Shanhu ad SDK's splash builder: puts a placeholder view in the container, shows it and ends.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class g_2 extends braneNex.b {

    private final Activity activity;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public void x(final k listener, com.tencent.ep.shanhuad.a.d.a slot, final ViewGroup container, View skipView) {
        MainThread.post(() -> {
            container.addView(new View(activity));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }
}
