// Stand-in for the Shanhu ad SDK's AdDisplayModel: the ad's template type k and its image URLs p and q.
package com.tencent.qqpim.discovery;

public class AdDisplayModel {

    public int k;
    public String p;
    public String q;
}
