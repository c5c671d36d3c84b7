/*
 * A task to install: id, title, package, download URL, coin reward, seconds needed, the shCpd flag
 * and an untyped trackerBean.
 */
package com.seltalia.goldspace.mvp.model;

public class TzTaskBean {
    public String taskId;
    public String title;
    public String pkgName;
    public String downloadUrl;
    public int coin;
    public int needSeconds;
    public boolean shCpd;
    public Object trackerBean;

    public boolean isShCpd() {
        return shCpd;
    }
}
