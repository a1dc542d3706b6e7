package com.garvarex.saul.coinmarketcap.Lib.coinslistentity;

/**
 * One entry of the listings/ reply. Nothing reads its fields, so none are mapped.
 */
public class NewCoinListEntity {
}
