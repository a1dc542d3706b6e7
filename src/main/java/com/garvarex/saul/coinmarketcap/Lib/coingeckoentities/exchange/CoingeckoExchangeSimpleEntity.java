package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange;

import com.google.gson.annotations.SerializedName;

/**
 * One exchange of the "exchanges" list. volumeConverted is not in the JSON; the model writes it.
 */
public class CoingeckoExchangeSimpleEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String id;
    private String name;
    private String country;
    private String description;
    private String url;
    private String image;
    @SerializedName(value = "has_trading_incentive")
    private boolean hasTradingIncentives;
    @SerializedName(value = "trade_volume_24h_btc")
    private double volumeBtc;

    /* API CALL MIRROR RELATED OBJECTS - END */

    private double volumeConverted;

    /* SETTERS - START */

    public void setVolumeConverted(double volumeConverted) {
        this.volumeConverted = volumeConverted;
    }

    /* SETTERS - END */

    /* GETTERS - START */

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasTradingIncentives() {
        return hasTradingIncentives;
    }

    public double getVolumeBtc() {
        return volumeBtc;
    }

    public double getVolumeConverted() {
        return volumeConverted;
    }

    /* GETTERS - END */
}
