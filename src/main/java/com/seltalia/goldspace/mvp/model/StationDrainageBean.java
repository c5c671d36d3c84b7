/*
 * Install task data: carrier type, key, required seconds, package name and download URL.
 */
package com.seltalia.goldspace.mvp.model;

public class StationDrainageBean {
    public String carrierType;
    public String key;
    public int seconds;
    public String pkg;
    public String downloadUrl;
}
