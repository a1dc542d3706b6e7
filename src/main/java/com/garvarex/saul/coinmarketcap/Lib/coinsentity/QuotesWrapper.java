/*
 * Maps a JSON object of quotes, keyed by uppercase currency codes, to one QuoteEntity field per
 * code. Each field uses an explicit @SerializedName key because the Java fields are lowercase.
 * getQuote turns a code string back into the matching field, so its cases and the annotated keys
 * use the same spellings. An absent key leaves its field null.
 */
package com.garvarex.saul.coinmarketcap.Lib.coinsentity;

import com.google.gson.annotations.SerializedName;

/**
 * Holds 34 quote fields, each with one case in getQuote. Supporting another currency needs a new
 * annotated field and a matching case; otherwise the new code falls through to USD.
 */
public class QuotesWrapper {

    @SerializedName(value = "USD")
    private QuoteEntity usd;
    @SerializedName(value = "MXN")
    private QuoteEntity mxn;
    @SerializedName(value = "BTC")
    private QuoteEntity btc;
    @SerializedName(value = "ETH")
    private QuoteEntity eth;
    @SerializedName(value = "EUR")
    private QuoteEntity eur;
    @SerializedName(value = "CNY")
    private QuoteEntity cny;
    @SerializedName(value = "AUD")
    private QuoteEntity aud;
    @SerializedName(value = "BRL")
    private QuoteEntity brl;
    @SerializedName(value = "CAD")
    private QuoteEntity cad;
    @SerializedName(value = "CHF")
    private QuoteEntity chf;
    @SerializedName(value = "CLP")
    private QuoteEntity clp;
    @SerializedName(value = "CZK")
    private QuoteEntity czk;
    @SerializedName(value = "DKK")
    private QuoteEntity dkk;
    @SerializedName(value = "GBP")
    private QuoteEntity gbp;
    @SerializedName(value = "HKD")
    private QuoteEntity hkd;
    @SerializedName(value = "HUF")
    private QuoteEntity huf;
    @SerializedName(value = "IDR")
    private QuoteEntity idr;
    @SerializedName(value = "ILS")
    private QuoteEntity ils;
    @SerializedName(value = "INR")
    private QuoteEntity inr;
    @SerializedName(value = "JPY")
    private QuoteEntity jpy;
    @SerializedName(value = "KRW")
    private QuoteEntity krw;
    @SerializedName(value = "MYR")
    private QuoteEntity myr;
    @SerializedName(value = "NOK")
    private QuoteEntity nok;
    @SerializedName(value = "NZD")
    private QuoteEntity nzd;
    @SerializedName(value = "PHP")
    private QuoteEntity php;
    @SerializedName(value = "PKR")
    private QuoteEntity pkr;
    @SerializedName(value = "PLN")
    private QuoteEntity pln;
    @SerializedName(value = "RUB")
    private QuoteEntity rub;
    @SerializedName(value = "SEK")
    private QuoteEntity sek;
    @SerializedName(value = "SGD")
    private QuoteEntity sgd;
    @SerializedName(value = "THB")
    private QuoteEntity thb;
    /**
     * The Java keyword try cannot be a field name, so this field takes another name while still
     * reading the "TRY" key.
     */
    @SerializedName(value = "TRY")
    private QuoteEntity mtry;
    @SerializedName(value = "TWD")
    private QuoteEntity twd;
    @SerializedName(value = "ZAR")
    private QuoteEntity zar;

    /* GETTERS - START */

    public QuoteEntity getQuote(String y) {
        // Matching is exact and case-sensitive. y must be non-null, because a switch on a null
        // String throws NullPointerException. The result is null if the JSON lacked that code.
        switch (y) {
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
            // Unknown or lowercase codes, e.g. "eur" or "XYZ", return the USD quote instead of
            // null, so a caller cannot tell from the result alone that a code is unsupported. If
            // USD itself was missing from the JSON, this returns null.
            default:
                return usd;
        }
    }

    /* GETTERS - END */
}
