// Stand-in for the Shanhu ad SDK's reward-video builder: the load answers with one video; play() shows it to the end and closes it.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;

import com.tencent.qqpim.discovery.AdDisplayModel;

public class j extends braneNex.b {

    private AdDisplayModel model;
    private c_2 listener;

    public void m(final c_2 listener, Context context, com.tencent.ep.shanhuad.a.d.a slot) {
        this.listener = listener;
        this.model = new AdDisplayModel();
        MainThread.post(listener::b);
    }

    public void play() {
        MainThread.post(listener::c);
        MainThread.post(listener::onVideoComplete);
        MainThread.post(listener::onClose);
    }

    public interface c_2 {

        void b();

        void c();

        void onClick();

        void onVideoComplete();

        void onClose();

        void a(com.tencent.ep.shanhuad.a.a error);
    }
}
