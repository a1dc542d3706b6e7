/*
 * Holds one currency's quote for an exchange, the 24-hour volume from the volume_24h key.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity;

import com.google.gson.annotations.SerializedName;

public class QuoteExchangeEntity {

  @SerializedName("volume_24h")
  private double volume24h;


  public double getVolume24h() {
    return volume24h;
  }

}
