// Stand-in for the coin-task SDK's AdRequestData: the ad position a request is for.
package com.tmsdk.module.coin;

public class AdRequestData {

    public int positionId;
}
