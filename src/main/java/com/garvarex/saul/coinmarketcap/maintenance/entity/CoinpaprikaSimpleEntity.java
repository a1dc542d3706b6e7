package com.garvarex.saul.coinmarketcap.maintenance.entity;

/**
 * One coin of the coin lists (coinpaprika "coins", coingecko "coins/list"); both use the keys id,
 * name and symbol.
 */
public class CoinpaprikaSimpleEntity {

    private String id;
    private String name;
    private String symbol;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
