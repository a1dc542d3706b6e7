/*
 * Maps a JSON object of exchange rates, keyed by lowercase currency or coin code, to one
 * CoingeckoRatesSimpleEntity per code. Gson fills each field whose name matches a key, and TRY is
 * mapped explicitly. getPriceUsd then turns an uppercase code into the matching field, so callers
 * select a rate with the codes listed in its switch.
 */
package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates;

import com.google.gson.annotations.SerializedName;

/**
 * Holds 34 rate fields, each reachable from exactly one case of getPriceUsd. Adding a currency
 * means adding both a field named after its JSON key and a matching case.
 */
public class CoingeckoRatesEntity {

    /* FIRST LEVEL INNER ENTRIES - START */

    private CoingeckoRatesSimpleEntity btc;
    private CoingeckoRatesSimpleEntity eth;

    private CoingeckoRatesSimpleEntity eur;
    private CoingeckoRatesSimpleEntity mxn;
    private CoingeckoRatesSimpleEntity cny;
    private CoingeckoRatesSimpleEntity aud;
    private CoingeckoRatesSimpleEntity usd;
    private CoingeckoRatesSimpleEntity brl;
    private CoingeckoRatesSimpleEntity cad;
    private CoingeckoRatesSimpleEntity chf;
    private CoingeckoRatesSimpleEntity clp;
    private CoingeckoRatesSimpleEntity czk;
    private CoingeckoRatesSimpleEntity dkk;
    private CoingeckoRatesSimpleEntity gbp;
    private CoingeckoRatesSimpleEntity hkd;
    private CoingeckoRatesSimpleEntity huf;
    private CoingeckoRatesSimpleEntity idr;
    private CoingeckoRatesSimpleEntity ils;
    private CoingeckoRatesSimpleEntity inr;
    private CoingeckoRatesSimpleEntity jpy;
    private CoingeckoRatesSimpleEntity krw;
    private CoingeckoRatesSimpleEntity myr;
    private CoingeckoRatesSimpleEntity nok;
    private CoingeckoRatesSimpleEntity nzd;
    private CoingeckoRatesSimpleEntity php;
    private CoingeckoRatesSimpleEntity pkr;
    private CoingeckoRatesSimpleEntity pln;
    private CoingeckoRatesSimpleEntity rub;
    private CoingeckoRatesSimpleEntity sek;
    private CoingeckoRatesSimpleEntity sgd;
    private CoingeckoRatesSimpleEntity thb;
    @SerializedName(value = "try")
    private CoingeckoRatesSimpleEntity TRY; // 'try' field is ILLEGAL ident in java
    private CoingeckoRatesSimpleEntity twd;
    private CoingeckoRatesSimpleEntity zar;

    /* FIRST LEVEL INNER ENTRIES - END */

    /* GETTERS - START */

    public CoingeckoRatesSimpleEntity getPriceUsd(String y) {
        // Matching is exact and case-sensitive, so the code must be uppercase. y must be non-null,
        // because switching on a null String throws NullPointerException. The returned entity is
        // null when the parsed JSON had no matching key, so callers reading getRate must check for
        // null.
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
                return TRY;
            case "TWD":
                return twd;
            case "ZAR":
                return zar;
            // Any unlisted code, including a lowercase one such as "eur", falls back to the usd
            // entry, so a request for an unsupported currency returns USD rates without any
            // signal.
            default:
                return usd;
        }
    }

    /* GETTERS - END */
}
