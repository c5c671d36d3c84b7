// Stand-in for the Shanhu ad SDK's splash listener.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

public interface k {

    void onADExposure();

    void onADPresent();

    void onADClicked();

    void a(com.tencent.ep.shanhuad.a.a error);

    void onADTick(long tick);

    void onADDismissed();
}
