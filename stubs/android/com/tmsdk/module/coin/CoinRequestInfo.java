// Stand-in for the coin-task SDK's CoinRequestInfo: whose tasks a request is for.
package com.tmsdk.module.coin;

public class CoinRequestInfo {

    public String accountId;
    public String loginKey;
}
