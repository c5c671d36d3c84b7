// Stand-in for the Coral SDK's DownloadProcess: the progress of an app download.
package com.tz.sdk.coral.callback.h5;

public class DownloadProcess {

    public int percent;
}
