// Stand-in for the Shanhu ad SDK's banner builder: the load answers with a placeholder view, then shows it.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.app.Activity;
import android.view.View;

public class a extends braneNex.b {

    private final Activity activity;

    public a(Activity activity, int refreshTime) {
        this.activity = activity;
    }

    public void A(com.tencent.ep.shanhuad.a.d.a slot, final i_2 listener) {
        MainThread.post(() -> {
            listener.b(new View(activity));
            listener.onADShow();
        });
    }

    public void p() {
    }
}
