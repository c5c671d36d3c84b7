// Stand-in for the coin-task SDK's Coin (the account's coins; the store keeps none).
package com.tmsdk.module.coin;

public class Coin {
}
