// Stand-in for the coin-task SDK's CoinTaskType: an account's tasks of one type.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {

    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
