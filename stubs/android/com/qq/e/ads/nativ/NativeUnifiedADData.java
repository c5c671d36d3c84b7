// Stand-in for the GDT SDK's NativeUnifiedADData (type only).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
