// Stand-in for the Moku SDK's repackaged okdownload OkDownloadProvider: holds the application context, set at start.
package com.fendasz.moku.liulishuo.okdownload;

import android.content.Context;

public class OkDownloadProvider {

    public static Context context;
}
