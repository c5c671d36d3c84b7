// Stand-in for the Shanhu ad SDK's error type: code a, message b.
package com.tencent.ep.shanhuad.a;

public class a {

    public int a;
    public String b;
}
