// Stand-in for a Shanhu ad SDK native builder: the load answers with one ad item.
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import java.util.ArrayList;

public class d_2 extends braneNex.b {

    public void i(h_2 listener, ArrayList<com.tencent.ep.shanhuad.a.d.a> slots) {
        MainThread.loadOne(listener);
    }
}
