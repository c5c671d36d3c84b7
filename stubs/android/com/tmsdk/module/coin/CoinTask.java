// Stand-in for the coin-task SDK's CoinTask: one task of an account, submitted once done.
package com.tmsdk.module.coin;

public class CoinTask {

    public int taskId;
    public int taskType;
    public boolean submitted;
}
