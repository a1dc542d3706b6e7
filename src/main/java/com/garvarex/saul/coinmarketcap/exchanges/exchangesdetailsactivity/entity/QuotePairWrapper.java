/*
 * Holds one quote per currency for a market pair, plus an exchange_reported entry, each filled by
 * Gson from the JSON key named in its annotation. getQuote turns a currency code string into the
 * matching field, so callers pick a quote by code without touching the fields. A key missing from
 * the response leaves its field null, and getQuote then returns null for that code. Codes it
 * doesn't list fall back to the USD quote.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

import com.google.gson.annotations.SerializedName;

public class QuotePairWrapper {

    /**
     * Also what getQuote returns for any code it doesn't list.
     */
    @SerializedName("USD")
    private QuotePairsEntity usd;

    @SerializedName("BTC")
    private QuotePairsEntity btc;

    @SerializedName("ETH")
    private QuotePairsEntity eth;

    @SerializedName("EUR")
    private QuotePairsEntity eur;

    @SerializedName("MXN")
    private QuotePairsEntity mxn;

    @SerializedName("CNY")
    private QuotePairsEntity cny;

    /**
     * Filled from the JSON "exchange_reported" object rather than from a currency code; getQuote
     * returns it only for that exact string.
     */
    @SerializedName("exchange_reported")
    private QuotePairsEntity custome;
    @SerializedName("AUD")
    private QuotePairsEntity aud;
    @SerializedName("BRL")
    private QuotePairsEntity brl;
    @SerializedName("CAD")
    private QuotePairsEntity cad;
    @SerializedName("CHF")
    private QuotePairsEntity chf;
    @SerializedName("CLP")
    private QuotePairsEntity clp;
    @SerializedName("CZK")
    private QuotePairsEntity czk;
    @SerializedName("DKK")
    private QuotePairsEntity dkk;

    @SerializedName("GBP")
    private QuotePairsEntity gbp;
    @SerializedName("HKD")
    private QuotePairsEntity hkd;
    @SerializedName("HUF")
    private QuotePairsEntity huf;
    @SerializedName("IDR")
    private QuotePairsEntity idr;
    @SerializedName("ILS")
    private QuotePairsEntity ils;
    @SerializedName("INR")
    private QuotePairsEntity inr;
    @SerializedName("JPY")
    private QuotePairsEntity jpy;
    @SerializedName("KRW")
    private QuotePairsEntity krw;
    @SerializedName("MYR")
    private QuotePairsEntity myr;
    @SerializedName("NOK")
    private QuotePairsEntity nok;
    @SerializedName("NZD")
    private QuotePairsEntity nzd;
    @SerializedName("PHP")
    private QuotePairsEntity php;
    @SerializedName("PKR")
    private QuotePairsEntity pkr;
    @SerializedName("PLN")
    private QuotePairsEntity pln;
    @SerializedName("RUB")
    private QuotePairsEntity rub;
    @SerializedName("SEK")
    private QuotePairsEntity sek;
    @SerializedName("SGD")
    private QuotePairsEntity sgd;
    @SerializedName("THB")
    private QuotePairsEntity thb;
    @SerializedName("TRY")
    private QuotePairsEntity mtry;
    @SerializedName("TWD")
    private QuotePairsEntity twd;
    @SerializedName("ZAR")
    private QuotePairsEntity zar;

    /**
     * Matches by exact, case-sensitive string: "EUR" returns eur, but "eur" or "XYZ" reach the
     * default and return usd. A null currency throws NullPointerException, because a String switch
     * calls hashCode on its argument.
     */
    public QuotePairsEntity getQuote(String currency) {
        QuotePairsEntity quote = null;
        switch (currency){
            case "exchange_reported":
                quote = custome ;
                break;
            case "USD":
                quote = usd ;
                break;
            case "BTC":
                quote = btc ;
                break;
            case "ETH":
                quote = eth ;
                break;
            case "EUR":
                quote = eur ;
                break;
            case "MXN":
                quote = mxn ;
                break;
            case "CNY":
                quote = cny ;
                break;
            case "AUD":
                quote = aud ;
                break;
            case "BRL":
                quote = brl ;
                break;
            case "CAD":
                quote = cad ;
                break;
            case "CHF":
                quote = chf ;
                break;
            case "CZK":
                quote = czk ;
                break;
            case "CLP":
                quote = clp ;
                break;
            case "DKK":
                quote = dkk ;
                break;
            case "GBP":
                quote = gbp ;
                break;
            case "HKD":
                quote = hkd ;
                break;
            case "HUF":
                quote = huf ;
                break;
            case "IDR":
                quote = idr ;
                break;
            case "ILS":
                quote = ils ;
                break;
            case "INR":
                quote = inr ;
                break;
            case "JPY":
                quote = jpy ;
                break;
            case "KRW":
                quote = krw ;
                break;
            case "MYR":
                quote = myr ;
                break;
            case "NOK":
                quote = nok ;
                break;
            case "NZD":
                quote = nzd ;
                break;
            case "PHP":
                quote = php ;
                break;
            case "PKR":
                quote = pkr ;
                break;
            case "PLN":
                quote = pln ;
                break;
            case "RUB":
                quote = rub ;
                break;
            case "SEK":
                quote = sek ;
                break;
            case "SGD":
                quote = sgd ;
                break;
            case "THB":
                quote = thb ;
                break;
            case "TRY":
                quote = mtry ;
                break;
            case "TWD":
                quote = twd ;
                break;
            case "ZAR":
                quote = zar ;
                break;
            // Unlisted codes quietly get USD data, so a new currency needs both an annotated field
            // and a case here before its quote can be reached.
            default:
                quote = usd ;
                break;
        }
        // May be null when the chosen key, or "USD" for the fallback, was absent from the JSON.
        return quote;
    }
}
