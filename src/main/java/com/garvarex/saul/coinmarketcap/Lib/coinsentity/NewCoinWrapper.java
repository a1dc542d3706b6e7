package com.garvarex.saul.coinmarketcap.Lib.coinsentity;

/**
 * Reply root of ticker/{id}/. Nothing reads its fields, so none are mapped.
 */
public class NewCoinWrapper {
}
