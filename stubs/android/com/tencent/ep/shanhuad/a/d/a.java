// Stand-in for the Shanhu ad SDK's ad slot: position id a.
package com.tencent.ep.shanhuad.a.d;

public class a {

    public int a;

    public a(int positionId, String extra, int width, int height) {
        this.a = positionId;
    }
}
