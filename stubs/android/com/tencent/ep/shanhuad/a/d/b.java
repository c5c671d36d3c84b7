// Stand-in for the Shanhu ad SDK's native ad item.
package com.tencent.ep.shanhuad.a.d;

public class b {
}
