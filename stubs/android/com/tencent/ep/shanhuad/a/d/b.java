// Stand-in for the Shanhu ad SDK's native ad item: the app it offers and its name.
package com.tencent.ep.shanhuad.a.d;

public class b {
    public String packageName;
    public String title;
}
