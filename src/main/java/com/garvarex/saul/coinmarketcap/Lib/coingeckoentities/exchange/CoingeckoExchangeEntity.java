/*
 * Represents one trading pair on a market, filled by Gson from a ticker JSON object, with
 * converted price and volume sub-objects and market details. The display helpers build text from
 * base, target and coinId. getBase and getPair cut the base symbol to five characters, and
 * getCoinName builds a readable name. Only rank is written after parsing, through setRank.
 */
package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange;

import com.google.gson.annotations.SerializedName;

import com.google.firebase.database.Exclude;

public class CoingeckoExchangeEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String base;
    private String target;
    private double volume;
    @Exclude
    private String rank;

    @SerializedName(value = "converted_last")
    private CoingeckoExchangeConverted convertedLastPrice;
    @SerializedName(value = "converted_volume")
    private CoingeckoExchangeConverted convertedVolume;
    @SerializedName(value = "last")
    private double lastPrice;
    @SerializedName(value = "is_anomaly")
    private boolean isAnomaly;
    @SerializedName(value = "is_stale")
    private boolean isStale;
    @SerializedName(value = "coin_id")
    private String coinId;

    private CoingeckoExchangeMarketEntity market;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* SETTERS - START */

    public void setRank(String rank) {
        this.rank = rank;
    }

    /* SETTERS - END */

    /* GETTERS - START */

    public String getBase() {
        // base must be non-null here. A symbol longer than five characters is cut, e.g. "BITCOIN"
        // gives "BITCO".
        if (base.length() > 5) {
            return base.substring(0, 5);
        }

        return base;
    }

    public String getCoinName() {
        String coinId = this.coinId;
        // Without a coinId, the untruncated base is used as the name.
        if (coinId == null) {
            return base;
        }

        // Turns the id slug into a readable name with a capitalised first letter
        String name = coinId.replace("-", " ");
        // A coinId that is present must be non-empty. For example, "bitcoin-cash" becomes "bitcoin
        // cash", then replaceFirst turns the leading "b" into "B", giving "Bitcoin cash".
        String firstLetter = name.substring(0, 1);
        return name.replaceFirst(firstLetter, firstLetter.toUpperCase());
    }

    public CoingeckoExchangeConverted getConvertedLastPrice() {
        return convertedLastPrice;
    }

    public CoingeckoExchangeConverted getConvertedVolume() {
        return convertedVolume;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public CoingeckoExchangeMarketEntity getMarket() {
        return market;
    }

    public String getPair() {
        // Uses the same five-character cut as getBase, so base "BITCOIN" with target "USD" yields
        // "BITCO/USD".
        if (base.length() > 5) {
            return base.substring(0, 5) + "/" + target;
        }

        return base + "/" + target;
    }

    public String getRank() {
        return rank;
    }

    public String getTarget() {
        return target;
    }

    public double getVolume() {
        return volume;
    }

    public boolean isAnomaly() {
        return isAnomaly;
    }

    public boolean isStale() {
        return isStale;
    }

    /* GETTERS - END */
}
