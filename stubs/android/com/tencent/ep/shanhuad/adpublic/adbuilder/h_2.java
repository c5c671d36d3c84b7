// Stand-in for the Shanhu ad SDK's native-ad listener.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public interface h_2 {

    void d(int code);

    void a(com.tencent.ep.shanhuad.a.a error);

    void b(NativeUnifiedADData data, com.tencent.ep.shanhuad.a.d.b item);

    void c(com.tencent.ep.shanhuad.a.d.b item);

    void onAdLoaded(List<com.tencent.ep.shanhuad.a.d.b> list);
}
