// Stand-in for the coin-task SDK's ManagerCreator: hands out the one CoinManager.
package com.tmsdk.module.coin;

public class ManagerCreator {

    private static final CoinManager COIN_MANAGER = new CoinManager();

    public static <T> T getManager(Class<T> type) {
        return type == CoinManager.class ? type.cast(COIN_MANAGER) : null;
    }
}
