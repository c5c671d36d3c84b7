// Stand-in for the Shanhu ad SDK's express builder: the load answers with one ad item.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.content.Context;

import java.util.ArrayList;

public class c_2 extends braneNex.b {

    public c_2(int count) {
    }

    public void A(Context context, h_2 listener, ArrayList<com.tencent.ep.shanhuad.a.d.a> slots) {
        MainThread.loadOne(listener);
    }
}
