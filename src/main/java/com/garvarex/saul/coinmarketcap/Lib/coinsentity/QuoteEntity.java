package com.garvarex.saul.coinmarketcap.Lib.coinsentity;

/**
 * One currency's quote inside QuotesWrapper. Nothing reads its fields, so none are mapped.
 */
public class QuoteEntity {
}
