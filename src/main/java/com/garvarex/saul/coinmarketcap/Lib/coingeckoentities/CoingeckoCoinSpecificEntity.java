/*
 * Holds one coin's details as Gson parses them from JSON: plain id, symbol and name strings, plus
 * a nested description, links, image and a list of tickers. Field names match the JSON keys,
 * except exchangesArray, which reads the "tickers" array. The setters let callers fill or
 * overwrite any field after parsing. The getters return the stored references as they are.
 */
package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities;

import com.google.gson.annotations.SerializedName;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;

import java.util.ArrayList;

public class CoingeckoCoinSpecificEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String id;
    private String symbol;
    private String name;

    private CoingeckoCoinDescriptionEntity description;
    private CoingeckoLinksEntity links;
    private CoingeckoImageEntity image;
    /**
     * Each ticker becomes a CoingeckoExchangeEntity. If the JSON has no "tickers" key, the list
     * stays null, so callers of getExchangesArray must check for null before iterating.
     */
    @SerializedName(value = "tickers")
    private ArrayList<CoingeckoExchangeEntity> exchangesArray;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* SETTERS - START */

    public void setId(String id) {
        this.id = id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(CoingeckoCoinDescriptionEntity description) {
        this.description = description;
    }

    public void setLinks(CoingeckoLinksEntity links) {
        this.links = links;
    }

    public void setImage(CoingeckoImageEntity image) {
        this.image = image;
    }

    public void setExchangesArray(ArrayList<CoingeckoExchangeEntity> exchangesArray) {
        this.exchangesArray = exchangesArray;
    }

    /* SETTERS - END */

    /* GETTERS - START */

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public CoingeckoCoinDescriptionEntity getDescription() {
        return description;
    }

    public CoingeckoLinksEntity getLinks() {
        return links;
    }

    public CoingeckoImageEntity getImage() {
        return image;
    }

    /**
     * Returns the held list instance itself, so changes a caller makes to it show up here too.
     */
    public ArrayList<CoingeckoExchangeEntity> getExchangesArray() {
        return exchangesArray;
    }

    /* GETTERS - END */
}
