/*
 * Maps a quote JSON object keyed by currency code onto one field per code, and getQuote picks the
 * field for a requested code. Gson sets only the fields whose keys appear in the JSON, so a field
 * for an absent code stays null. Callers should check the returned quote for null before reading
 * its volume.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity;

import com.google.gson.annotations.SerializedName;

public class QuoteExchangeWrapper {


  @SerializedName("AUD")
  private QuoteExchangeEntity aud;
  @SerializedName("BRL")
  private QuoteExchangeEntity brl;
  @SerializedName("BTC")
  private QuoteExchangeEntity btc;
  @SerializedName("CAD")
  private QuoteExchangeEntity cad;
  @SerializedName("CHF")
  private QuoteExchangeEntity chf;
  @SerializedName("CLP")
  private QuoteExchangeEntity clp;
  @SerializedName("CNY")
  private QuoteExchangeEntity cny;
  @SerializedName("CZK")
  private QuoteExchangeEntity czk;
  @SerializedName("DKK")
  private QuoteExchangeEntity dkk;
  @SerializedName("ETH")
  private QuoteExchangeEntity eth;
  @SerializedName("EUR")
  private QuoteExchangeEntity eur;
  @SerializedName("GBP")
  private QuoteExchangeEntity gbp;
  @SerializedName("HKD")
  private QuoteExchangeEntity hkd;
  @SerializedName("HUF")
  private QuoteExchangeEntity huf;
  @SerializedName("IDR")
  private QuoteExchangeEntity idr;
  @SerializedName("ILS")
  private QuoteExchangeEntity ils;
  @SerializedName("INR")
  private QuoteExchangeEntity inr;
  @SerializedName("JPY")
  private QuoteExchangeEntity jpy;
  @SerializedName("KRW")
  private QuoteExchangeEntity krw;
  @SerializedName("MYR")
  private QuoteExchangeEntity myr;
  @SerializedName("NOK")
  private QuoteExchangeEntity nok;
  @SerializedName("NZD")
  private QuoteExchangeEntity nzd;
  @SerializedName("PHP")
  private QuoteExchangeEntity php;
  @SerializedName("PKR")
  private QuoteExchangeEntity pkr;
  @SerializedName("PLN")
  private QuoteExchangeEntity pln;
  @SerializedName("RUB")
  private QuoteExchangeEntity rub;
  @SerializedName("SEK")
  private QuoteExchangeEntity sek;
  @SerializedName("SGD")
  private QuoteExchangeEntity sgd;
  @SerializedName("THB")
  private QuoteExchangeEntity thb;
  @SerializedName("TWD")
  private QuoteExchangeEntity twd;
  @SerializedName("USD")
  private QuoteExchangeEntity usd;
  @SerializedName("ZAR")
  private QuoteExchangeEntity zar;
  /**
   * A Java field cannot be named try, a reserved word, so it is called mtry; the SerializedName
   * still binds it to the TRY key.
   */
  @SerializedName("TRY")
  private QuoteExchangeEntity mtry;
  @SerializedName("MXN")
  private QuoteExchangeEntity mxn;

  /**
   * Matches the code case-sensitively against 34 string cases, one per field; a null argument
   * throws NullPointerException, as any string switch does.
   */
  public QuoteExchangeEntity getQuote(String currency) {
    String fromTag = currency;
    switch (fromTag) {
      case "USD":
        return usd;
      case "BTC":
        return btc;
      case "ETH":
        return eth;
      case "EUR":
        return eur;
      case "MXN":
        return mxn;
      case "CNY":
        return cny;
      case "AUD":
        return aud;
      case "BRL":
        return brl;
      case "CAD":
        return cad;
      case "CHF":
        return chf;
      case "CLP":
        return clp;
      case "CZK":
        return czk;
      case "DKK":
        return dkk;
      case "GBP":
        return gbp;
      case "HKD":
        return hkd;
      case "HUF":
        return huf;
      case "IDR":
        return idr;
      case "ILS":
        return ils;
      case "INR":
        return inr;
      case "JPY":
        return jpy;
      case "KRW":
        return krw;
      case "MYR":
        return myr;
      case "NOK":
        return nok;
      case "NZD":
        return nzd;
      case "PHP":
        return php;
      case "PKR":
        return pkr;
      case "PLN":
        return pln;
      case "RUB":
        return rub;
      case "SEK":
        return sek;
      case "SGD":
        return sgd;
      case "THB":
        return thb;
      case "TRY":
        return mtry;
      case "TWD":
        return twd;
      case "ZAR":
        return zar;
      // Any code without a case falls back to the USD quote instead of null, so getQuote("usd") or
      // getQuote("XYZ") returns the same object as getQuote("USD").
      default:
        return usd;
    }
  }

}
