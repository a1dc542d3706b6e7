/*
 * Holds a coin's quotes keyed by currency code, one field per code, which Gson fills from a JSON
 * object whose keys match the SerializedName values. getQuoteByCurrency maps a code string to its
 * field. A code absent from the JSON leaves its field null, and the lookup then returns null.
 */
package com.garvarex.saul.coinmarketcap.Coins.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinPaTickerQuoteWrapper implements Serializable{
    /**
     * Keys are matched exactly, so only the uppercase codes listed here are filled.
     */
    @SerializedName("USD")
    private CoinPaTickerQuoteEntity usd;
    @SerializedName("BTC")
    private CoinPaTickerQuoteEntity btc;
    @SerializedName("ETH")
    private CoinPaTickerQuoteEntity eth;
    @SerializedName("EUR")
    private CoinPaTickerQuoteEntity eur;
    @SerializedName("MXN")
    private CoinPaTickerQuoteEntity mxn;
    @SerializedName("CNY")
    private CoinPaTickerQuoteEntity cny;
    @SerializedName("AUD")
    private CoinPaTickerQuoteEntity aud;
    @SerializedName("BRL")
    private CoinPaTickerQuoteEntity brl;
    @SerializedName("CAD")
    private CoinPaTickerQuoteEntity cad;
    @SerializedName("CHF")
    private CoinPaTickerQuoteEntity chf;
    @SerializedName("CLP")
    private CoinPaTickerQuoteEntity clp;
    @SerializedName("CZK")
    private CoinPaTickerQuoteEntity czk;
    @SerializedName("DKK")
    private CoinPaTickerQuoteEntity dkk;
    @SerializedName("GBP")
    private CoinPaTickerQuoteEntity gbp;
    @SerializedName("HKD")
    private CoinPaTickerQuoteEntity hkd;
    @SerializedName("HUF")
    private CoinPaTickerQuoteEntity huf;
    @SerializedName("IDR")
    private CoinPaTickerQuoteEntity idr;
    @SerializedName("ILS")
    private CoinPaTickerQuoteEntity ils;
    @SerializedName("INR")
    private CoinPaTickerQuoteEntity inr;
    @SerializedName("JPY")
    private CoinPaTickerQuoteEntity jpy;
    @SerializedName("KRW")
    private CoinPaTickerQuoteEntity krw;
    @SerializedName("MYR")
    private CoinPaTickerQuoteEntity myr;
    @SerializedName("NOK")
    private CoinPaTickerQuoteEntity nok;
    @SerializedName("NZD")
    private CoinPaTickerQuoteEntity nzd;
    @SerializedName("PHP")
    private CoinPaTickerQuoteEntity php;
    @SerializedName("PKR")
    private CoinPaTickerQuoteEntity pkr;
    @SerializedName("PLN")
    private CoinPaTickerQuoteEntity pln;
    @SerializedName("RUB")
    private CoinPaTickerQuoteEntity rub;
    @SerializedName("SEK")
    private CoinPaTickerQuoteEntity sek;
    @SerializedName("SGD")
    private CoinPaTickerQuoteEntity sgd;
    @SerializedName("THB")
    private CoinPaTickerQuoteEntity thb;
    /**
     * Named tryy because try is a reserved word in Java; the JSON key is still TRY.
     */
    @SerializedName("TRY")
    private CoinPaTickerQuoteEntity tryy;
    @SerializedName("TWD")
    private CoinPaTickerQuoteEntity twd;
    @SerializedName("ZAR")
    private CoinPaTickerQuoteEntity zar;

    /**
     * A switch on a null currency throws NullPointerException. A listed uppercase code returns its
     * quote, which may be null.
     */
    public CoinPaTickerQuoteEntity getQuoteByCurrency(String currency) {
        CoinPaTickerQuoteEntity quoteByCurrency;
        switch (currency) {
            // The default label shares the USD branch, so an unknown or lowercase code such as
            // "usd" returns the USD quote instead of null.
            default:
            case "USD":
                quoteByCurrency = usd;
                break;
            // BTC and ETH are the two codes that CoinPaTickerQuoteEntity.formatPrice formats with
            // 8 decimals; all other codes take the 2-decimal path.
            case "BTC":
                quoteByCurrency = btc;
                break;
            case "ETH":
                quoteByCurrency = eth;
                break;
            case "EUR":
                quoteByCurrency = eur;
                break;
            case "MXN":
                quoteByCurrency = mxn;
                break;
            case "CNY":
                quoteByCurrency = cny;
                break;
            case "AUD":
                quoteByCurrency = aud;
                break;
            case "BRL":
                quoteByCurrency = brl;
                break;
            case "CAD":
                quoteByCurrency = cad;
                break;
            case "CHF":
                quoteByCurrency = chf;
                break;
            case "CLP":
                quoteByCurrency = clp;
                break;
            case "CZK":
                quoteByCurrency = czk;
                break;
            case "DKK":
                quoteByCurrency = dkk;
                break;
            case "GBP":
                quoteByCurrency = gbp;
                break;
            case "HKD":
                quoteByCurrency = hkd;
                break;
            case "HUF":
                quoteByCurrency = huf;
                break;
            case "IDR":
                quoteByCurrency = idr;
                break;
            case "ILS":
                quoteByCurrency = ils;
                break;
            case "INR":
                quoteByCurrency = inr;
                break;
            case "JPY":
                quoteByCurrency = jpy;
                break;
            case "KRW":
                quoteByCurrency = krw;
                break;
            case "MYR":
                quoteByCurrency = myr;
                break;
            case "NOK":
                quoteByCurrency = nok;
                break;
            case "NZD":
                quoteByCurrency = nzd;
                break;
            case "PHP":
                quoteByCurrency = php;
                break;
            case "PKR":
                quoteByCurrency = pkr;
                break;
            case "PLN":
                quoteByCurrency = pln;
                break;
            case "RUB":
                quoteByCurrency = rub;
                break;
            case "SEK":
                quoteByCurrency = sek;
                break;
            case "SGD":
                quoteByCurrency = sgd;
                break;
            case "THB":
                quoteByCurrency = thb;
                break;
            case "TRY":
                quoteByCurrency = tryy;
                break;
            case "TWD":
                quoteByCurrency = twd;
                break;
            case "ZAR":
                quoteByCurrency = zar;
                break;
        }
        return quoteByCurrency;
    }
}
