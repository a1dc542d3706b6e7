/*
 * Holds one snapshot of global market statistics: a coin count, a dominance percentage, and a
 * market cap and 24h volume for each of 34 currency codes. The @SerializedName keys tie each field
 * to a JSON name when Gson reads or writes this class. The setters can later overwrite values per
 * code. The code-based getters, setters and formatted getters each pick a field with a switch on
 * the code string, so the six switches must list the same codes. The formatted getters feed the
 * chosen value and the code to one private helper, which adds the code's symbol and hands the
 * number to ConversionCientifica.
 */
package com.garvarex.saul.coinmarketcap.globaldata.entity;

import com.google.gson.annotations.SerializedName;

import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;

/**
 * Has no explicit constructor, so every field starts at zero. A JSON key that is absent leaves its
 * field at zero rather than failing, and the getters then return 0.0 for that currency.
 */
public class GlobalDataEntity {

    /**
     * Stored as a long, unlike the other numbers, so getTotalCurrencies can send it through the
     * long overload of giveFormat instead of the currency-symbol path.
     */
    @SerializedName("cryptocurrencies_number")
    private long totalCurrencies;
    /**
     * Kept as a raw double. Its getter turns it into a string without rounding or a percent sign.
     */
    @SerializedName("bitcoin_dominance_percentage")
    private double bitcoinDominance;

    /**
     * The USD key is "market_cap_usd", not "total_market_cap_usd" like the keys below. Renaming it
     * to match that pattern would stop this field from being filled.
     */
    @SerializedName("market_cap_usd")
    private double marketCapUsd;
    /**
     * BTC and ETH sit beside the fiat codes and are handled the same way in every switch. Adding a
     * currency takes a new field here, one in the volume block, and a case in all six switches.
     */
    @SerializedName("total_market_cap_btc")
    private double marketCapBtc;
    @SerializedName("total_market_cap_eth")
    private double marketCapEth;
    @SerializedName("total_market_cap_eur")
    private double marketCapEur;
    @SerializedName("total_market_cap_mxn")
    private double marketCapMxn;
    @SerializedName("total_market_cap_cny")
    private double marketCapCny;
    @SerializedName("total_market_cap_aud")
    private double marketCapAud;
    @SerializedName("total_market_cap_brl")
    private double marketCapBrl;
    @SerializedName("total_market_cap_cad")
    private double marketCapCad;
    @SerializedName("total_market_cap_chf")
    private double marketCapChf;
    @SerializedName("total_market_cap_clp")
    private double marketCapClp;
    @SerializedName("total_market_cap_czk")
    private double marketCapCzk;
    @SerializedName("total_market_cap_dkk")
    private double marketCapDkk;
    @SerializedName("total_market_cap_gbp")
    private double marketCapGbp;
    @SerializedName("total_market_cap_hkd")
    private double marketCapHkd;
    @SerializedName("total_market_cap_huf")
    private double marketCapHuf;
    @SerializedName("total_market_cap_idr")
    private double marketCapIdr;
    @SerializedName("total_market_cap_ils")
    private double marketCapIls;
    @SerializedName("total_market_cap_inr")
    private double marketCapInr;
    @SerializedName("total_market_cap_jpy")
    private double marketCapJpy;
    @SerializedName("total_market_cap_krw")
    private double marketCapKrw;
    @SerializedName("total_market_cap_myr")
    private double marketCapMyr;
    @SerializedName("total_market_cap_nok")
    private double marketCapNok;
    @SerializedName("total_market_cap_nzd")
    private double marketCapNzd;
    @SerializedName("total_market_cap_php")
    private double marketCapPhp;
    @SerializedName("total_market_cap_pkr")
    private double marketCapPkr;
    @SerializedName("total_market_cap_pln")
    private double marketCapPln;
    @SerializedName("total_market_cap_rub")
    private double marketCapRub;
    @SerializedName("total_market_cap_sek")
    private double marketCapSek;
    @SerializedName("total_market_cap_sgd")
    private double marketCapSgd;
    @SerializedName("total_market_cap_thb")
    private double marketCapThb;
    @SerializedName("total_market_cap_try")
    private double marketCapTry;
    @SerializedName("total_market_cap_twd")
    private double marketCapTwd;
    @SerializedName("total_market_cap_zar")
    private double marketCapZar;

    /**
     * As with market cap, the USD volume key "volume_24h_usd" breaks the "total_24h_volume_<code>"
     * pattern of the keys that follow, so each key must be kept exactly as written.
     */
    @SerializedName("volume_24h_usd")
    private double volumeUsd;
    /**
     * The volume fields follow the same 34 codes in the same order as the market-cap block.
     * Keeping the two blocks in step makes a missing code easy to spot.
     */
    @SerializedName("total_24h_volume_btc")
    private double volumeBtc;
    @SerializedName("total_24h_volume_eth")
    private double volumeEth;
    @SerializedName("total_24h_volume_eur")
    private double volumeEur;
    @SerializedName("total_24h_volume_mxn")
    private double volumeMxn;
    @SerializedName("total_24h_volume_cny")
    private double volumeCny;
    @SerializedName("total_24h_volume_aud")
    private double volumeAud;
    @SerializedName("total_24h_volume_brl")
    private double volumeBrl;
    @SerializedName("total_24h_volume_cad")
    private double volumeCad;
    @SerializedName("total_24h_volume_chf")
    private double volumeChf;
    @SerializedName("total_24h_volume_clp")
    private double volumeClp;
    @SerializedName("total_24h_volume_czk")
    private double volumeCzk;
    @SerializedName("total_24h_volume_dkk")
    private double volumeDkk;
    @SerializedName("total_24h_volume_gbp")
    private double volumeGbp;
    @SerializedName("total_24h_volume_hkd")
    private double volumeHkd;
    @SerializedName("total_24h_volume_huf")
    private double volumeHuf;
    @SerializedName("total_24h_volume_idr")
    private double volumeIdr;
    @SerializedName("total_24h_volume_ils")
    private double volumeIls;
    @SerializedName("total_24h_volume_inr")
    private double volumeInr;
    @SerializedName("total_24h_volume_jpy")
    private double volumeJpy;
    @SerializedName("total_24h_volume_krw")
    private double volumeKrw;
    @SerializedName("total_24h_volume_myr")
    private double volumeMyr;
    @SerializedName("total_24h_volume_nok")
    private double volumeNok;
    @SerializedName("total_24h_volume_nzd")
    private double volumeNzd;
    @SerializedName("total_24h_volume_php")
    private double volumePhp;
    @SerializedName("total_24h_volume_pkr")
    private double volumePkr;
    @SerializedName("total_24h_volume_pln")
    private double volumePln;
    @SerializedName("total_24h_volume_rub")
    private double volumeRub;
    @SerializedName("total_24h_volume_sek")
    private double volumeSek;
    @SerializedName("total_24h_volume_sgd")
    private double volumeSgd;
    @SerializedName("total_24h_volume_thb")
    private double volumeThb;
    @SerializedName("total_24h_volume_try")
    private double volumeTry;
    @SerializedName("total_24h_volume_twd")
    private double volumeTwd;
    @SerializedName("total_24h_volume_zar")
    private double volumeZar;

    /**
     * Java picks this overload for a long argument. The two-argument overload further down takes a
     * double plus a code, so a long passed with a code would widen to double and take that path
     * instead.
     */
    private String giveFormat(long value) {
        return ConversionCientifica.convertLongToString(value);
    }

    /**
     * String.valueOf gives Double.toString output, so 52.3 comes back as "52.3", a missing value
     * as "0.0", and a value below 0.001 such as 0.0001 as "1.0E-4" in scientific notation.
     */
    public String getBitcoinDominance() {
        return String.valueOf(bitcoinDominance);
    }

    /**
     * Returns the raw, unformatted market cap for a code. The match is exact and case-sensitive,
     * so "usd" does not hit the "USD" case and goes to the default branch. A null code throws
     * NullPointerException, because a switch on a null String does.
     */
    public double getMarket(String moneda) {
        // The case labels must stay in step with getMarketWithFormat and setMarketCap. A code
        // missing here but present in setMarketCap could be stored yet never read back.
        switch (moneda) {
            case "USD":
                return marketCapUsd;
            case "BTC":
                return marketCapBtc;
            case "ETH":
                return marketCapEth;
            case "EUR":
                return marketCapEur;
            case "MXN":
                return marketCapMxn;
            case "CNY":
                return marketCapCny;
            case "AUD":
                return marketCapAud;
            case "BRL":
                return marketCapBrl;
            case "CAD":
                return marketCapCad;
            case "CHF":
                return marketCapChf;
            case "CLP":
                return marketCapClp;
            case "CZK":
                return marketCapCzk;
            case "DKK":
                return marketCapDkk;
            case "GBP":
                return marketCapGbp;
            case "HKD":
                return marketCapHkd;
            case "HUF":
                return marketCapHuf;
            case "IDR":
                return marketCapIdr;
            case "ILS":
                return marketCapIls;
            case "INR":
                return marketCapInr;
            case "JPY":
                return marketCapJpy;
            case "KRW":
                return marketCapKrw;
            case "MYR":
                return marketCapMyr;
            case "NOK":
                return marketCapNok;
            case "NZD":
                return marketCapNzd;
            case "PHP":
                return marketCapPhp;
            case "PKR":
                return marketCapPkr;
            case "PLN":
                return marketCapPln;
            case "RUB":
                return marketCapRub;
            case "SEK":
                return marketCapSek;
            case "SGD":
                return marketCapSgd;
            case "THB":
                return marketCapThb;
            case "TRY":
                return marketCapTry;
            case "TWD":
                return marketCapTwd;
            case "ZAR":
                return marketCapZar;
            // Any code not listed falls back to the USD figure. For example, getMarket("XYZ")
            // returns marketCapUsd rather than zero or an error.
            default:
                return marketCapUsd;
        }
    }

    /**
     * Uses the same code-to-field mapping as getMarket, but returns a string built by
     * giveFormat(double, String). The code is passed along so the formatter can look up its
     * symbol.
     */
    public String getMarketWithFormat(String moneda) {
        // Null or lower-case codes behave as in getMarket: null throws, and a case mismatch lands
        // in the default branch.
        switch (moneda) {
            case "USD":
                return giveFormat(marketCapUsd, moneda);
            case "BTC":
                return giveFormat(marketCapBtc, moneda);
            case "ETH":
                return giveFormat(marketCapEth, moneda);
            case "EUR":
                return giveFormat(marketCapEur, moneda);
            case "MXN":
                return giveFormat(marketCapMxn, moneda);
            case "CNY":
                return giveFormat(marketCapCny, moneda);
            case "AUD":
                return giveFormat(marketCapAud, moneda);
            case "BRL":
                return giveFormat(marketCapBrl, moneda);
            case "CAD":
                return giveFormat(marketCapCad, moneda);
            case "CHF":
                return giveFormat(marketCapChf, moneda);
            case "CLP":
                return giveFormat(marketCapClp, moneda);
            case "CZK":
                return giveFormat(marketCapCzk, moneda);
            case "DKK":
                return giveFormat(marketCapDkk, moneda);
            case "GBP":
                return giveFormat(marketCapGbp, moneda);
            case "HKD":
                return giveFormat(marketCapHkd, moneda);
            case "HUF":
                return giveFormat(marketCapHuf, moneda);
            case "IDR":
                return giveFormat(marketCapIdr, moneda);
            case "ILS":
                return giveFormat(marketCapIls, moneda);
            case "INR":
                return giveFormat(marketCapInr, moneda);
            case "JPY":
                return giveFormat(marketCapJpy, moneda);
            case "KRW":
                return giveFormat(marketCapKrw, moneda);
            case "MYR":
                return giveFormat(marketCapMyr, moneda);
            case "NOK":
                return giveFormat(marketCapNok, moneda);
            case "NZD":
                return giveFormat(marketCapNzd, moneda);
            case "PHP":
                return giveFormat(marketCapPhp, moneda);
            case "PKR":
                return giveFormat(marketCapPkr, moneda);
            case "PLN":
                return giveFormat(marketCapPln, moneda);
            case "RUB":
                return giveFormat(marketCapRub, moneda);
            case "SEK":
                return giveFormat(marketCapSek, moneda);
            case "SGD":
                return giveFormat(marketCapSgd, moneda);
            case "THB":
                return giveFormat(marketCapThb, moneda);
            case "TRY":
                return giveFormat(marketCapTry, moneda);
            case "TWD":
                return giveFormat(marketCapTwd, moneda);
            case "ZAR":
                return giveFormat(marketCapZar, moneda);
            // Here the value is the USD figure, but the code handed to giveFormat is the
            // unrecognized one, not "USD". The symbol is therefore whatever CurrencyUtils returns
            // for that code.
            default:
                return giveFormat(marketCapUsd, moneda);
        }
    }

    /**
     * Returns a string, not the number. The count goes through
     * ConversionCientifica.convertLongToString by way of the long overload of giveFormat, and no
     * currency symbol is involved.
     */
    public String getTotalCurrencies() {
        return giveFormat(totalCurrencies);
    }

    /**
     * Mirrors getMarket for the 24h volume fields. It has the same exact, case-sensitive matching,
     * NullPointerException on null, and USD fallback for unknown codes.
     */
    public double getVolume(String moneda) {
        // These case labels must match getVolumeWithFormat and setVolume4H, so that any volume
        // that can be stored can also be read.
        switch (moneda) {
            case "USD":
                return volumeUsd;
            case "BTC":
                return volumeBtc;
            case "ETH":
                return volumeEth;
            case "EUR":
                return volumeEur;
            case "MXN":
                return volumeMxn;
            case "CNY":
                return volumeCny;
            case "AUD":
                return volumeAud;
            case "BRL":
                return volumeBrl;
            case "CAD":
                return volumeCad;
            case "CHF":
                return volumeChf;
            case "CLP":
                return volumeClp;
            case "CZK":
                return volumeCzk;
            case "DKK":
                return volumeDkk;
            case "GBP":
                return volumeGbp;
            case "HKD":
                return volumeHkd;
            case "HUF":
                return volumeHuf;
            case "IDR":
                return volumeIdr;
            case "ILS":
                return volumeIls;
            case "INR":
                return volumeInr;
            case "JPY":
                return volumeJpy;
            case "KRW":
                return volumeKrw;
            case "MYR":
                return volumeMyr;
            case "NOK":
                return volumeNok;
            case "NZD":
                return volumeNzd;
            case "PHP":
                return volumePhp;
            case "PKR":
                return volumePkr;
            case "PLN":
                return volumePln;
            case "RUB":
                return volumeRub;
            case "SEK":
                return volumeSek;
            case "SGD":
                return volumeSgd;
            case "THB":
                return volumeThb;
            case "TRY":
                return volumeTry;
            case "TWD":
                return volumeTwd;
            case "ZAR":
                return volumeZar;
            // Unknown codes return volumeUsd. For example, getVolume("eur") gives the USD volume
            // because the match is case-sensitive.
            default:
                return volumeUsd;
        }
    }

    /**
     * Same mapping as getVolume, with the result formatted by giveFormat(double, String) using the
     * symbol for the given code.
     */
    public String getVolumeWithFormat(String moneda) {
        switch (moneda) {
            case "USD":
                return giveFormat(volumeUsd, moneda);
            case "BTC":
                return giveFormat(volumeBtc, moneda);
            case "ETH":
                return giveFormat(volumeEth, moneda);
            case "EUR":
                return giveFormat(volumeEur, moneda);
            case "MXN":
                return giveFormat(volumeMxn, moneda);
            case "CNY":
                return giveFormat(volumeCny, moneda);
            case "AUD":
                return giveFormat(volumeAud, moneda);
            case "BRL":
                return giveFormat(volumeBrl, moneda);
            case "CAD":
                return giveFormat(volumeCad, moneda);
            case "CHF":
                return giveFormat(volumeChf, moneda);
            case "CLP":
                return giveFormat(volumeClp, moneda);
            case "CZK":
                return giveFormat(volumeCzk, moneda);
            case "DKK":
                return giveFormat(volumeDkk, moneda);
            case "GBP":
                return giveFormat(volumeGbp, moneda);
            case "HKD":
                return giveFormat(volumeHkd, moneda);
            case "HUF":
                return giveFormat(volumeHuf, moneda);
            case "IDR":
                return giveFormat(volumeIdr, moneda);
            case "ILS":
                return giveFormat(volumeIls, moneda);
            case "INR":
                return giveFormat(volumeInr, moneda);
            case "JPY":
                return giveFormat(volumeJpy, moneda);
            case "KRW":
                return giveFormat(volumeKrw, moneda);
            case "MYR":
                return giveFormat(volumeMyr, moneda);
            case "NOK":
                return giveFormat(volumeNok, moneda);
            case "NZD":
                return giveFormat(volumeNzd, moneda);
            case "PHP":
                return giveFormat(volumePhp, moneda);
            case "PKR":
                return giveFormat(volumePkr, moneda);
            case "PLN":
                return giveFormat(volumePln, moneda);
            case "RUB":
                return giveFormat(volumeRub, moneda);
            case "SEK":
                return giveFormat(volumeSek, moneda);
            case "SGD":
                return giveFormat(volumeSgd, moneda);
            case "THB":
                return giveFormat(volumeThb, moneda);
            case "TRY":
                return giveFormat(volumeTry, moneda);
            case "TWD":
                return giveFormat(volumeTwd, moneda);
            case "ZAR":
                return giveFormat(volumeZar, moneda);
            // As in getMarketWithFormat, the USD volume is formatted with the symbol looked up for
            // the unrecognized code, not for "USD".
            default:
                return giveFormat(volumeUsd, moneda);
        }
    }

    /**
     * Writes one market-cap field chosen by code, overwriting whatever Gson or an earlier call put
     * there. Only the exact listed codes have any effect, and null throws NullPointerException
     * like the getters.
     */
    public void setMarketCap(String moneda, double value) {
        // The case list must match getMarket so that a value written under a code is the one read
        // back under that code.
        switch (moneda) {
            case "USD":
                marketCapUsd = value;
                break;
            case "BTC":
                marketCapBtc = value;
                break;
            case "ETH":
                marketCapEth = value;
                break;
            case "EUR":
                marketCapEur = value;
                break;
            case "MXN":
                marketCapMxn = value;
                break;
            case "CNY":
                marketCapCny = value;
                break;
            case "AUD":
                marketCapAud = value;
                break;
            case "BRL":
                marketCapBrl = value;
                break;
            case "CAD":
                marketCapCad = value;
                break;
            case "CHF":
                marketCapChf = value;
                break;
            case "CLP":
                marketCapClp = value;
                break;
            case "CZK":
                marketCapCzk = value;
                break;
            case "DKK":
                marketCapDkk = value;
                break;
            case "GBP":
                marketCapGbp = value;
                break;
            case "HKD":
                marketCapHkd = value;
                break;
            case "HUF":
                marketCapHuf = value;
                break;
            case "IDR":
                marketCapIdr = value;
                break;
            case "ILS":
                marketCapIls = value;
                break;
            case "INR":
                marketCapInr = value;
                break;
            case "JPY":
                marketCapJpy = value;
                break;
            case "KRW":
                marketCapKrw = value;
                break;
            case "MYR":
                marketCapMyr = value;
                break;
            case "NOK":
                marketCapNok = value;
                break;
            case "NZD":
                marketCapNzd = value;
                break;
            case "PHP":
                marketCapPhp = value;
                break;
            case "PKR":
                marketCapPkr = value;
                break;
            case "PLN":
                marketCapPln = value;
                break;
            case "RUB":
                marketCapRub = value;
                break;
            case "SEK":
                marketCapSek = value;
                break;
            case "SGD":
                marketCapSgd = value;
                break;
            case "THB":
                marketCapThb = value;
                break;
            case "TRY":
                marketCapTry = value;
                break;
            case "TWD":
                marketCapTwd = value;
                break;
            case "ZAR":
                marketCapZar = value;
                break;
            // Unknown codes change nothing, and there is no USD fallback here. So
            // setMarketCap("usd", 5.0) leaves marketCapUsd as it was, and a later getMarket("usd")
            // still returns the old USD value through the getter's default branch.
            default:
                break;
        }
    }

    /**
     * Writes one of the volume fields that getVolume reads, chosen by the same exact,
     * case-sensitive code match.
     */
    public void setVolume4H(String moneda, double value) {
        // Keep this case list aligned with getVolume and getVolumeWithFormat. A code dropped here
        // can still be read but can no longer be updated.
        switch (moneda) {
            case "USD":
                volumeUsd = value;
                break;
            case "BTC":
                volumeBtc = value;
                break;
            case "ETH":
                volumeEth = value;
                break;
            case "EUR":
                volumeEur = value;
                break;
            case "MXN":
                volumeMxn = value;
                break;
            case "CNY":
                volumeCny = value;
                break;
            case "AUD":
                volumeAud = value;
                break;
            case "BRL":
                volumeBrl = value;
                break;
            case "CAD":
                volumeCad = value;
                break;
            case "CHF":
                volumeChf = value;
                break;
            case "CLP":
                volumeClp = value;
                break;
            case "CZK":
                volumeCzk = value;
                break;
            case "DKK":
                volumeDkk = value;
                break;
            case "GBP":
                volumeGbp = value;
                break;
            case "HKD":
                volumeHkd = value;
                break;
            case "HUF":
                volumeHuf = value;
                break;
            case "IDR":
                volumeIdr = value;
                break;
            case "ILS":
                volumeIls = value;
                break;
            case "INR":
                volumeInr = value;
                break;
            case "JPY":
                volumeJpy = value;
                break;
            case "KRW":
                volumeKrw = value;
                break;
            case "MYR":
                volumeMyr = value;
                break;
            case "NOK":
                volumeNok = value;
                break;
            case "NZD":
                volumeNzd = value;
                break;
            case "PHP":
                volumePhp = value;
                break;
            case "PKR":
                volumePkr = value;
                break;
            case "PLN":
                volumePln = value;
                break;
            case "RUB":
                volumeRub = value;
                break;
            case "SEK":
                volumeSek = value;
                break;
            case "SGD":
                volumeSgd = value;
                break;
            case "THB":
                volumeThb = value;
                break;
            case "TRY":
                volumeTry = value;
                break;
            case "TWD":
                volumeTwd = value;
                break;
            case "ZAR":
                volumeZar = value;
                break;
            // Unknown codes are ignored silently. The asymmetry with the getters' USD fallback
            // means a write under "xyz" is lost, while a read under "xyz" returns the USD volume.
            default:
                break;
        }
    }

    /**
     * Used by both formatted getters. It looks up the symbol with CurrencyUtils.getCurrencySymbol
     * and passes the value, an empty string as the middle argument, and that symbol to
     * ConversionCientifica.converNumber, whose result is returned unchanged.
     */
    private String giveFormat(double value, String moneda) {
        return ConversionCientifica.converNumber(value, "", CurrencyUtils.getCurrencySymbol(moneda));
    }
}
