/*
 * Holds one exchange record as parsed by Gson: a numeric id, display name, slug, market count and
 * a per-currency quote block, with plain getters and setters and no validation.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity;

import com.google.gson.annotations.SerializedName;

public class ExchangeEntity {

  private int id;
  private String name;
  /**
   * Gson fills this from the JSON key num_markets, and a record without that key keeps the int
   * default of 0.
   */
  @SerializedName("num_markets")
  private int numMarkets;
  private QuoteExchangeWrapper quote;
  private String slug;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getNumMarkets() {
    return numMarkets;
  }

  public QuoteExchangeWrapper getQuote() {
    return quote;
  }

  public String getSlug() {
    return slug;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNumMarkets(int numMarkets) {
    this.numMarkets = numMarkets;
  }

  public void setQuote(QuoteExchangeWrapper quote) {
    this.quote = quote;
  }

  public void setSlug(String slug) {
    this.slug = slug;
  }
}
