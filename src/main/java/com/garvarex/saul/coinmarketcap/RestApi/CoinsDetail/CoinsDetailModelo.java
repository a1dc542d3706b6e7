/*
 * Holds one coin's market data, parsed from JSON by Gson. Price, 24-hour volume and market cap are
 * kept as raw strings, one field per currency code, along with supply figures, percent changes and
 * the last-update value. Currency-keyed getters and setters map a code such as "EUR" to the
 * matching field through string switches. Getters fall back to the USD field for unknown codes,
 * and setters ignore them. Formatted prices go through getNewPriceBtc, which truncates the string,
 * widens the decimals for tiny values via getNoZeroDecimalsCount, and hands off to
 * changeNumDecimals; extraDecimals should be set before formatted fiat prices are read.
 */
package com.garvarex.saul.coinmarketcap.RestApi.CoinsDetail;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Java serialization carries every non-transient field, so after a round trip isFiat comes back
 * false and extraDecimals comes back 0 regardless of what was set before.
 */
@Keep
public class CoinsDetailModelo implements Serializable {
    private String id, name, symbol, rank;
    /**
     * Every numeric value stays the string the JSON held. Only the price formatting path parses
     * anything. Each price field is read by getPriceUsd and getPriceUsdNoFormat and written by
     * setPrice under the same upper-case code.
     */
    @SerializedName("price_usd")
    private String priceUsd;
    @SerializedName("price_mxn")
    private String priceMxn;
    @SerializedName("price_eur")
    private String priceEur;
    @SerializedName("price_cny")
    private String priceCny;
    @SerializedName("price_btc")
    private String priceBtc;
    @SerializedName("price_eth")
    private String priceEth;
    @SerializedName("price_aud")
    private String priceAud;
    @SerializedName("price_brl")
    private String priceBrl;
    @SerializedName("price_cad")
    private String priceCad;
    @SerializedName("price_chf")
    private String priceChf;
    @SerializedName("price_clp")
    private String priceClp;
    @SerializedName("price_czk")
    private String priceCzk;
    @SerializedName("price_dkk")
    private String priceDkk;
    @SerializedName("price_gbp")
    private String priceGbp;
    @SerializedName("price_hkd")
    private String priceHkd;
    @SerializedName("price_huf")
    private String priceHuf;
    @SerializedName("price_idr")
    private String priceIdr;
    @SerializedName("price_ils")
    private String priceIls;
    @SerializedName("price_inr")
    private String priceInr;
    @SerializedName("price_jpy")
    private String priceJpy;
    @SerializedName("price_krw")
    private String priceKrw;
    @SerializedName("price_myr")
    private String priceMyr;
    @SerializedName("price_nok")
    private String priceNok;
    @SerializedName("price_nzd")
    private String priceNzd;
    @SerializedName("price_php")
    private String pricePhp;
    @SerializedName("price_pkr")
    private String pricePkr;
    @SerializedName("price_pln")
    private String pricePln;
    @SerializedName("price_rub")
    private String priceRub;
    @SerializedName("price_sek")
    private String priceSek;
    @SerializedName("price_sgd")
    private String priceSgd;
    @SerializedName("price_thb")
    private String priceThb;
    @SerializedName("price_try")
    private String priceTry;
    @SerializedName("price_twd")
    private String priceTwd;
    @SerializedName("price_zar")
    private String priceZar;
    /**
     * This field has its own JSON key and is separate from the 24h_volume_* family below. It is
     * reached only through getVolumeUsd24HCoinPa; getVolumeUsd24H and setVolume4H never touch it.
     */
    @SerializedName("volume_24h_usd")
    private String volumeUsd24HCoinPa;
    /**
     * The 24h_volume_* fields back getVolumeUsd24H and setVolume4H. The USD one is what the getter
     * returns for an unrecognised currency code.
     */
    @SerializedName("24h_volume_usd")
    private String volumeUsd24H;
    @SerializedName("24h_volume_btc")
    private String volumeBTC24H;
    @SerializedName("24h_volume_eur")
    private String volumeEur24H;
    @SerializedName("24h_volume_mxn")
    private String volumeMxn24H;
    @SerializedName("24h_volume_cny")
    private String volumeCny24H;
    @SerializedName("24h_volume_eth")
    private String volumeEth24H;
    @SerializedName("24h_volume_aud")
    private String volumeAud24H;
    @SerializedName("24h_volume_brl")
    private String  volumeBrl24H;
    @SerializedName("24h_volume_cad")
    private String  volumeCad24H;
    @SerializedName("24h_volume_chf")
    private String  volumeChf24H;
    @SerializedName("24h_volume_clp")
    private String  volumeClp24H;
    @SerializedName("24h_volume_czk")
    private String  volumeCzk24H;
    @SerializedName("24h_volume_dkk")
    private String  volumeDkk24H;
    @SerializedName("24h_volume_gbp")
    private String  volumeGbp24H;
    @SerializedName("24h_volume_hkd")
    private String  volumeHkd24H;
    @SerializedName("24h_volume_huf")
    private String  volumeHuf24H;
    @SerializedName("24h_volume_idr")
    private String  volumeIdr24H;
    @SerializedName("24h_volume_ils")
    private String  volumeIls24H;
    @SerializedName("24h_volume_inr")
    private String  volumeInr24H;
    @SerializedName("24h_volume_jpy")
    private String  volumeJpy24H;
    @SerializedName("24h_volume_krw")
    private String  volumeKrw24H;
    @SerializedName("24h_volume_myr")
    private String  volumeMyr24H;
    @SerializedName("24h_volume_nok")
    private String  volumeNok24H;
    @SerializedName("24h_volume_nzd")
    private String  volumeNzd24H;
    @SerializedName("24h_volume_php")
    private String  volumePhp24H;
    @SerializedName("24h_volume_pkr")
    private String  volumePkr24H;
    @SerializedName("24h_volume_pln")
    private String  volumePln24H;
    @SerializedName("24h_volume_rub")
    private String  volumeRub24H;
    @SerializedName("24h_volume_sek")
    private String  volumeSek24H;
    @SerializedName("24h_volume_sgd")
    private String  volumeSgd24H;
    @SerializedName("24h_volume_thb")
    private String  volumeThb24H;
    @SerializedName("24h_volume_try")
    private String  volumeTry24H;
    @SerializedName("24h_volume_twd")
    private String  volumeTwd24H;
    @SerializedName("24h_volume_zar")
    private String  volumeZar24H;
    /**
     * Market cap fields back getMarketCapUsd and setMarketCap. Both use the same code-to-field
     * mapping as the price and volume families, with USD as the read fallback.
     */
    @SerializedName("market_cap_usd")
    private String marketCapUsd;
    @SerializedName("market_cap_btc")
    private String marketCapBtc;
    @SerializedName("market_cap_eth")
    private String marketCapEth;
    @SerializedName("market_cap_eur")
    private String marketCapEur;
    @SerializedName("market_cap_mxn")
    private String marketCapMxn;
    @SerializedName("market_cap_cny")
    private String marketCapCny;
    @SerializedName("market_cap_aud")
    private String marketCapAud;
    @SerializedName("market_cap_brl")
    private String  marketCapBrl;
    @SerializedName("market_cap_cad")
    private String  marketCapCad;
    @SerializedName("market_cap_chf")
    private String  marketCapChf;
    @SerializedName("market_cap_clp")
    private String  marketCapClp;
    @SerializedName("market_cap_czk")
    private String  marketCapCzk;
    @SerializedName("market_cap_dkk")
    private String  marketCapDkk;
    @SerializedName("market_cap_gbp")
    private String  marketCapGbp;
    @SerializedName("market_cap_hkd")
    private String  marketCapHkd;
    @SerializedName("market_cap_huf")
    private String  marketCapHuf;
    @SerializedName("market_cap_idr")
    private String  marketCapIdr;
    @SerializedName("market_cap_ils")
    private String  marketCapIls;
    @SerializedName("market_cap_inr")
    private String  marketCapInr;
    @SerializedName("market_cap_jpy")
    private String  marketCapJpy;
    @SerializedName("market_cap_krw")
    private String  marketCapKrw;
    @SerializedName("market_cap_myr")
    private String  marketCapMyr;
    @SerializedName("market_cap_nok")
    private String  marketCapNok;
    @SerializedName("market_cap_nzd")
    private String  marketCapNzd;
    @SerializedName("market_cap_php")
    private String  marketCapPhp;
    @SerializedName("market_cap_pkr")
    private String  marketCapPkr;
    @SerializedName("market_cap_pln")
    private String  marketCapPln;
    @SerializedName("market_cap_rub")
    private String  marketCapRub;
    @SerializedName("market_cap_sek")
    private String  marketCapSek;
    @SerializedName("market_cap_sgd")
    private String  marketCapSgd;
    @SerializedName("market_cap_thb")
    private String  marketCapThb;
    @SerializedName("market_cap_try")
    private String  marketCapTry;
    @SerializedName("market_cap_twd")
    private String  marketCapTwd;
    @SerializedName("market_cap_zar")
    private String  marketCapZar;
    /**
     * available_supply and circulating_supply land in two different fields. setAvailableSupply
     * writes only this one, leaving availableSupplyCoinPa as parsed.
     */
    @SerializedName("available_supply")
    private String availableSupply;
    @SerializedName("circulating_supply")
    private String availableSupplyCoinPa;
    @SerializedName("total_supply")
    private String totalSupply;
    @SerializedName("max_supply")
    private String maxSupply;
    /**
     * The three percent-change fields are selected by getChange through an index of 0, 1 or 2, and
     * each can also be set on its own.
     */
    @SerializedName("percent_change_1h")
    private String change1H;
    @SerializedName("percent_change_24h")
    private String change24H;
    @SerializedName("percent_change_7d")
    private String change7d;
    @SerializedName("last_updated")
    private String lastUpdated;
    /**
     * Gson reads this from the key "currency". The currency-keyed getters and setters take the
     * code as a parameter and never consult this field.
     */
    private String currency;

    /**
     * Because the field is transient, Gson and Java serialization both skip it. It stays false
     * until setFiat is called on this particular instance.
     */
    private transient boolean isFiat;

    /**
     * Transient as well, so it is 0 after parsing or deserialization. It widens two-decimal price
     * output in getNewPriceBtc and can extend the digit count returned by getNoZeroDecimalsCount.
     */
    private transient int extraDecimals = 0;

    /**
     * Rounds and groups a parsed number through DecimalFormat with exactly numDecimals fraction
     * digits. For example, 1234.5 with 2 gives "1,234.50" under a locale that uses comma grouping
     * and a dot decimal point.
     */
    private String changeNumDecimals(double number, int numDecimals) {
        String format;
        // Counts 1 to 7 and 9 to 12 each get their own pattern. 8, 0, negatives and anything above
        // 12 fall to the default, which has eight fraction digits.
        switch (numDecimals) {
            case 1:
                format = "#,###.0";
                break;
            case 2:
                format = "#,###.00";
                break;
            case 3:
                format = "#,###.000";
                break;
            case 4:
                format = "#,###.0000";
                break;
            case 5:
                format = "#,###.00000";
                break;
            case 6:
                format = "#,###.000000";
                break;
            case 7:
                format = "#,###.0000000";
                break;
            case 9:
                format = "#,###.000000000";
                break;
            case 10:
                format = "#,###.0000000000";
                break;
            case 11:
                format = "#,###.00000000000";
                break;
            case 12:
                format = "#,###.000000000000";
                break;
            default:
                format = "#,###.00000000";
                break;
        }
        // The "#" integer part allows zero integer digits, so 0.5 would format as ".50".
        // Prepending "0" for values below 1 turns that into "0.50".
        String leadingZero = number < 1 ? "0" : "";
        // DecimalFormat built from a pattern uses the default locale's separators and HALF_EVEN
        // rounding. Output can differ between devices with different locale settings.
        DecimalFormat formatter = new DecimalFormat(format);

        return leadingZero + formatter.format(number);
    }

    private String changeNumDecimalsString(String number, int numDecimals) {
        try {
            // Parsing goes through a double, so very long digit strings lose precision before they
            // are formatted. A null argument raises NullPointerException here, and it is not
            // caught in this method.
            return changeNumDecimals(Double.valueOf(number), numDecimals);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // If the string cannot be parsed, the caller gets the input back unformatted rather
            // than an exception.
            return number;
        }
    }

    private String checkNull(String string) {
        // Both null and "" become "0.0", so callers of getPriceUsdNoFormat always receive a string
        // that Double parsing accepts when the source was missing.
        return string != null && !string.isEmpty() ? string : "0.0";
    }

    private String getNewPriceBtc(String btc, int decimals) {
        try {
            // The trailing-zero test is two digits for fiat-style requests and eight for
            // everything else. It spots values whose kept decimals are all zero, such as "0.00" or
            // "0.00000000".
            String zerosString = decimals == 2 ? "00" : "00000000";
            int index = btc.indexOf(".");
            // extraDecimals applies only to two-decimal requests. The 8- and 9-decimal crypto
            // paths always use their fixed count.
            int numDecimals = decimals == 2 ? decimals + extraDecimals : decimals;
            // An integer string such as "42" has no point to cut at, so it is formatted whole,
            // giving "42.00" for two decimals.
            if (index < 0) {
                return changeNumDecimalsString(btc, numDecimals);
            }
            // Keeps the integer part, the point and numDecimals digits, so the value is truncated
            // before it is formatted. "1234.5678" with 2 becomes "1234.56" and then "1,234.56",
            // not "1,234.57". If the string is shorter than the cut, this line throws into the
            // StringIndexOutOfBoundsException handler.
            String substring = btc.substring(0, index + numDecimals + 1);
            // For a value below 1 whose kept digits are all zero, the full string is formatted to
            // its first significant digit instead. "0.0012345" with 2 cuts to "0.00", the count
            // comes back as 3, and the result is "0.001". Otherwise the truncated substring is
            // formatted.
            return (substring.endsWith(zerosString) && substring.startsWith("0"))
                    ? changeNumDecimalsString(btc, getNoZeroDecimalsCount(btc))
                    : changeNumDecimalsString(substring, numDecimals);
        } catch (StringIndexOutOfBoundsException e) {
            // This handler runs when the price has fewer fraction digits than requested. length
            // minus the point index counts the fraction digits plus one, so "0.5" formats with 2
            // decimals to "0.50", and "12.345" with 4 decimals to "12.3450".
            int indexOfDecimalPoint = btc.indexOf(".");
            int totalDecimalPlaces = btc.length() - indexOfDecimalPoint;
            return changeNumDecimalsString(btc, totalDecimalPlaces);

        } catch (NullPointerException e) {
            // A null price fails at indexOf and is shown as "N/A" instead of crashing the caller.
            e.printStackTrace();
            return "N/A";
        }
    }

    // Number of decimal places needed to reach the first non-zero decimal digit
    private int getNoZeroDecimalsCount(String number) {
        // Only called by getNewPriceBtc after it has found a point. Without one, indexOf returns
        // -1 and the scan would start at index 0.
        int indexOfDecimalPoint = number.indexOf(".");
        int extraIndexes = 1;
        // The scan begins at the first digit after the point.
        int firstNoZeroDecimal = indexOfDecimalPoint + extraIndexes;
        for (int i = firstNoZeroDecimal; i < number.length(); i++) {
            char decimal = number.charAt(i);
            if (decimal != '0') {

                // The distance from the point to the first non-zero digit is the number of
                // decimals needed to show that digit. In "0.0012345" the '1' sits at index 4 and
                // the point at index 1, giving 3.
                int numDecimals = i - indexOfDecimalPoint;
                // extraDecimals is added only when the whole fraction fits within the widened
                // count. For "0.0012" with extraDecimals 2, the fraction "0012" has length 4,
                // which is at most 3 + 2, so the count becomes 5 and the output is "0.00120". For
                // "0.0012345" the fraction is too long, so the count stays at 3.
                if (number.substring(firstNoZeroDecimal).length() <= numDecimals + extraDecimals) {
                    numDecimals += extraDecimals;
                }
                return numDecimals;
            }
        }

        // When every decimal is zero, such as "0.0000", the result is the fraction length plus
        // one, which is 5 here.
        return number.length() - indexOfDecimalPoint;
    }

    public String getAvailableSupply() {
        return availableSupply;
    }

    public String getAvailableSupplyCoinPa() {
        return availableSupplyCoinPa;
    }

    /**
     * Index 0 selects the 1-hour change, 1 the 24-hour change and 2 the 7-day change. Any other
     * value falls back to 24 hours.
     */
    public String getChange(int min) {
        switch (min) {
            case 0:
                return getChange1H();
            case 1:
                return getChange24H();
            case 2:
                return getChange7d();
            default:
                return getChange24H();
        }
    }

    public String getChange1H() {
        return change1H;
    }

    public String getChange24H() {
        return change24H;
    }

    public String getChange7d() {
        return change7d;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Returns the raw, unformatted market cap string for the code, with USD for unknown codes. The
     * value may be null if the JSON lacked that key. A null currency throws NullPointerException
     * because a switch on a null String does so.
     */
    public String getMarketCapUsd(String currency) {
        switch (currency) {
            case "BTC":
                return marketCapBtc;
            case "USD":
                return marketCapUsd;
            case "MXN":
                return marketCapMxn;
            case "EUR":
                return marketCapEur;
            case "CNY":
                return marketCapCny;
            case "ETH":
                return marketCapEth;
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
            default:
                return marketCapUsd;
        }
    }

    public String getMaxSupply() {
        return maxSupply;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses 9 decimals, which is neither 2 nor 8. extraDecimals is ignored, and only eight trailing
     * zeros in the cut trigger the widening to the first significant digit.
     */
    public String getPriceBtc() {

        return getNewPriceBtc(priceBtc, 9);

    }

    /**
     * Returns the price string for the code, truncated and formatted by getNewPriceBtc. Unknown
     * codes fall back to USD, and a missing price yields "N/A".
     */
    public String getPriceUsd(String currency) {
        switch (currency) {
            // BTC and ETH are formatted with 8 decimals. Every fiat code uses 2 decimals plus
            // extraDecimals.
            case "BTC":
                return getNewPriceBtc(priceBtc, 8);
            case "USD":
                return getNewPriceBtc(priceUsd, 2);
            case "MXN":
                return getNewPriceBtc(priceMxn, 2);
            case "EUR":
                return getNewPriceBtc(priceEur, 2);
            case "CNY":
                return getNewPriceBtc(priceCny, 2);
            case "ETH":
                return getNewPriceBtc(priceEth, 8);
            case "AUD":
                return getNewPriceBtc(priceAud, 2);
            case "BRL":
                return getNewPriceBtc(priceBrl, 2);
            case "CAD":
                return getNewPriceBtc(priceCad, 2);
            case "CHF":
                return getNewPriceBtc(priceChf, 2);
            case "CLP":
                return getNewPriceBtc(priceClp, 2);
            case "CZK":
                return getNewPriceBtc(priceCzk, 2);
            case "DKK":
                return getNewPriceBtc(priceDkk, 2);
            case "GBP":
                return getNewPriceBtc(priceGbp, 2);
            case "HKD":
                return getNewPriceBtc(priceHkd, 2);
            case "HUF":
                return getNewPriceBtc(priceHuf, 2);
            case "IDR":
                return getNewPriceBtc(priceIdr, 2);
            case "ILS":
                return getNewPriceBtc(priceIls, 2);
            case "INR":
                return getNewPriceBtc(priceInr, 2);
            case "JPY":
                return getNewPriceBtc(priceJpy, 2);
            case "KRW":
                return getNewPriceBtc(priceKrw, 2);
            case "MYR":
                return getNewPriceBtc(priceMyr, 2);
            case "NOK":
                return getNewPriceBtc(priceNok, 2);
            case "NZD":
                return getNewPriceBtc(priceNzd, 2);
            case "PHP":
                return getNewPriceBtc(pricePhp, 2);
            case "PKR":
                return getNewPriceBtc(pricePkr, 2);
            case "PLN":
                return getNewPriceBtc(pricePln, 2);
            case "RUB":
                return getNewPriceBtc(priceRub, 2);
            case "SEK":
                return getNewPriceBtc(priceSek, 2);
            case "SGD":
                return getNewPriceBtc(priceSgd, 2);
            case "THB":
                return getNewPriceBtc(priceThb, 2);
            case "TRY":
                return getNewPriceBtc(priceTry, 2);
            case "TWD":
                return getNewPriceBtc(priceTwd, 2);
            case "ZAR":
                return getNewPriceBtc(priceZar, 2);
            default:
                return getNewPriceBtc(priceUsd, 2);
        }
    }

    /**
     * Returns the raw JSON string without truncation or grouping, for callers that parse the
     * number themselves. A missing value is returned as "0.0".
     */
    public String getPriceUsdNoFormat(String currency) {
        switch (currency) {
            case "BTC":
                return checkNull(priceBtc);
            case "ETH":
                return checkNull(priceEth);
            case "USD":
                return checkNull(priceUsd);
            case "MXN":
                return checkNull(priceMxn);
            case "EUR":
                return checkNull(priceEur);
            case "CNY":
                return checkNull(priceCny);
            case "AUD":
                return checkNull(priceAud);
            case "BRL":
                return checkNull(priceBrl);
            case "CAD":
                return checkNull(priceCad);
            case "CHF":
                return checkNull(priceChf);
            case "CLP":
                return checkNull(priceClp);
            case "CZK":
                return checkNull(priceCzk);
            case "DKK":
                return checkNull(priceDkk);
            case "GBP":
                return checkNull(priceGbp);
            case "HKD":
                return checkNull(priceHkd);
            case "HUF":
                return checkNull(priceHuf);
            case "IDR":
                return checkNull(priceIdr);
            case "ILS":
                return checkNull(priceIls);
            case "INR":
                return checkNull(priceInr);
            case "JPY":
                return checkNull(priceJpy);
            case "KRW":
                return checkNull(priceKrw);
            case "MYR":
                return checkNull(priceMyr);
            case "NOK":
                return checkNull(priceNok);
            case "NZD":
                return checkNull(priceNzd);
            case "PHP":
                return checkNull(pricePhp);
            case "PKR":
                return checkNull(pricePkr);
            case "PLN":
                return checkNull(pricePln);
            case "RUB":
                return checkNull(priceRub);
            case "SEK":
                return checkNull(priceSek);
            case "SGD":
                return checkNull(priceSgd);
            case "THB":
                return checkNull(priceThb);
            case "TRY":
                return checkNull(priceTry);
            case "TWD":
                return checkNull(priceTwd);
            case "ZAR":
                return checkNull(priceZar);
            default:
                return checkNull(priceUsd);
        }
    }

    public String getRank() {
        return rank;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    /**
     * Returns the raw 24h_volume_* string for the code, or the USD one for unknown codes. The
     * value is not formatted and may be null.
     */
    public String getVolumeUsd24H(String currency) {
        switch (currency) {
            case "BTC":
                return volumeBTC24H;
            case "USD":
                return volumeUsd24H;
            case "MXN":
                return volumeMxn24H;
            case "EUR":
                return volumeEur24H;
            case "CNY":
                return volumeCny24H;
            case "ETH":
                return volumeEth24H;
            case "AUD":
                return volumeAud24H;
            case "BRL":
                return volumeBrl24H;
            case "CAD":
                return volumeCad24H;
            case "CHF":
                return volumeChf24H;
            case "CLP":
                return volumeClp24H;
            case "CZK":
                return volumeCzk24H;
            case "DKK":
                return volumeDkk24H;
            case "GBP":
                return volumeGbp24H;
            case "HKD":
                return volumeHkd24H;
            case "HUF":
                return volumeHuf24H;
            case "IDR":
                return volumeIdr24H;
            case "ILS":
                return volumeIls24H;
            case "INR":
                return volumeInr24H;
            case "JPY":
                return volumeJpy24H;
            case "KRW":
                return volumeKrw24H;
            case "MYR":
                return volumeMyr24H;
            case "NOK":
                return volumeNok24H;
            case "NZD":
                return volumeNzd24H;
            case "PHP":
                return volumePhp24H;
            case "PKR":
                return volumePkr24H;
            case "PLN":
                return volumePln24H;
            case "RUB":
                return volumeRub24H;
            case "SEK":
                return volumeSek24H;
            case "SGD":
                return volumeSgd24H;
            case "THB":
                return volumeThb24H;
            case "TRY":
                return volumeTry24H;
            case "TWD":
                return volumeTwd24H;
            case "ZAR":
                return volumeZar24H;
            default:
                return volumeUsd24H;
        }
    }

    public String getVolumeUsd24HCoinPa() {
        // An empty string from the JSON is reported as null, so callers only need one check for a
        // missing value.
        return "".equals(volumeUsd24HCoinPa) ? null : volumeUsd24HCoinPa;
    }

    /**
     * This value never comes from JSON; it reflects only what setFiat stored on this instance.
     */
    public boolean isFiat() {
        return isFiat;
    }

    public void setAvailableSupply(String availableSupply) {
        this.availableSupply = availableSupply;
    }

    public void setChange1H(String change1H) {
        this.change1H = change1H;
    }

    public void setChange24H(String change24H) {
        this.change24H = change24H;
    }

    public void setChange7d(String change7d) {
        this.change7d = change7d;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Takes effect on the next call to getPriceUsd for a fiat code, and on the zero-skipping
     * count. A value of 0 restores plain two-decimal output.
     */
    public void setExtraDecimals(int extraDecimals) {
        this.extraDecimals = extraDecimals;
    }

    public void setFiat(boolean fiat) {
        isFiat = fiat;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes the market cap field that getMarketCapUsd reads for the same code. A code outside the
     * list is silently ignored, since there is no default branch, and a null code throws
     * NullPointerException.
     */
    public void setMarketCap(String currency, String marketCap) {
        switch (currency) {
            case "BTC":
                marketCapBtc = marketCap;
                break;
            case "USD":
                marketCapUsd = marketCap;
                break;
            case "MXN":
                marketCapMxn = marketCap;
                break;
            case "EUR":
                marketCapEur = marketCap;
                break;
            case "CNY":
                marketCapCny = marketCap;
                break;
            case "ETH":
                marketCapEth = marketCap;
                break;
            case "AUD":
                marketCapAud = marketCap;
                break;
            case "BRL":
                marketCapBrl = marketCap;
                break;
            case "CAD":
                marketCapCad = marketCap;
                break;
            case "CHF":
                marketCapChf = marketCap;
                break;
            case "CLP":
                marketCapClp = marketCap;
                break;
            case "CZK":
                marketCapCzk = marketCap;
                break;
            case "DKK":
                marketCapDkk = marketCap;
                break;
            case "GBP":
                marketCapGbp = marketCap;
                break;
            case "HKD":
                marketCapHkd = marketCap;
                break;
            case "HUF":
                marketCapHuf = marketCap;
                break;
            case "IDR":
                marketCapIdr = marketCap;
                break;
            case "ILS":
                marketCapIls = marketCap;
                break;
            case "INR":
                marketCapInr = marketCap;
                break;
            case "JPY":
                marketCapJpy = marketCap;
                break;
            case "KRW":
                marketCapKrw = marketCap;
                break;
            case "MYR":
                marketCapMyr = marketCap;
                break;
            case "NOK":
                marketCapNok = marketCap;
                break;
            case "NZD":
                marketCapNzd = marketCap;
                break;
            case "PHP":
                marketCapPhp = marketCap;
                break;
            case "PKR":
                marketCapPkr = marketCap;
                break;
            case "PLN":
                marketCapPln = marketCap;
                break;
            case "RUB":
                marketCapRub = marketCap;
                break;
            case "SEK":
                marketCapSek = marketCap;
                break;
            case "SGD":
                marketCapSgd = marketCap;
                break;
            case "THB":
                marketCapThb = marketCap;
                break;
            case "TRY":
                marketCapTry = marketCap;
                break;
            case "TWD":
                marketCapTwd = marketCap;
                break;
            case "ZAR":
                marketCapZar = marketCap;
                break;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores a raw price string for the code, without validating it. Formatting happens only when
     * the getters read the value. As with setMarketCap, unknown codes change nothing.
     */
    public void setPrice(String currency, String price) {
        switch (currency) {
            case "BTC":
                priceBtc = price;
                break;
            case "USD":
                priceUsd = price;
                break;
            case "MXN":
                priceMxn = price;
                break;
            case "EUR":
                priceEur = price;
                break;
            case "CNY":
                priceCny = price;
                break;
            case "ETH":
                priceEth = price;
                break;
            case "AUD":
                priceAud = price;
                break;
            case "BRL":
                priceBrl = price;
                break;
            case "CAD":
                priceCad = price;
                break;
            case "CHF":
                priceChf = price;
                break;
            case "CLP":
                priceClp = price;
                break;
            case "CZK":
                priceCzk = price;
                break;
            case "DKK":
                priceDkk = price;
                break;
            case "GBP":
                priceGbp = price;
                break;
            case "HKD":
                priceHkd = price;
                break;
            case "HUF":
                priceHuf = price;
                break;
            case "IDR":
                priceIdr = price;
                break;
            case "ILS":
                priceIls = price;
                break;
            case "INR":
                priceInr = price;
                break;
            case "JPY":
                priceJpy = price;
                break;
            case "KRW":
                priceKrw = price;
                break;
            case "MYR":
                priceMyr = price;
                break;
            case "NOK":
                priceNok = price;
                break;
            case "NZD":
                priceNzd = price;
                break;
            case "PHP":
                pricePhp = price;
                break;
            case "PKR":
                pricePkr = price;
                break;
            case "PLN":
                pricePln = price;
                break;
            case "RUB":
                priceRub = price;
                break;
            case "SEK":
                priceSek = price;
                break;
            case "SGD":
                priceSgd = price;
                break;
            case "THB":
                priceThb = price;
                break;
            case "TRY":
                priceTry = price;
                break;
            case "TWD":
                priceTwd = price;
                break;
            case "ZAR":
                priceZar = price;
                break;
        }
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Writes the 24h_volume_* field for the code, which getVolumeUsd24H then returns. It never
     * touches volumeUsd24HCoinPa, and unknown codes are ignored.
     */
    public void setVolume4H(String currency, String volume4H) {
        switch (currency) {
            case "BTC":
                volumeBTC24H = volume4H;
                break;
            case "USD":
                volumeUsd24H = volume4H;
                break;
            case "MXN":
                volumeMxn24H = volume4H;
                break;
            case "EUR":
                volumeEur24H = volume4H;
                break;
            case "CNY":
                volumeCny24H = volume4H;
                break;
            case "ETH":
                volumeEth24H = volume4H;
                break;
            case "AUD":
                volumeAud24H = volume4H;
                break;
            case "BRL":
                volumeBrl24H = volume4H;
                break;
            case "CAD":
                volumeCad24H = volume4H;
                break;
            case "CHF":
                volumeChf24H = volume4H;
                break;
            case "CLP":
                volumeClp24H = volume4H;
                break;
            case "CZK":
                volumeCzk24H = volume4H;
                break;
            case "DKK":
                volumeDkk24H = volume4H;
                break;
            case "GBP":
                volumeGbp24H = volume4H;
                break;
            case "HKD":
                volumeHkd24H = volume4H;
                break;
            case "HUF":
                volumeHuf24H = volume4H;
                break;
            case "IDR":
                volumeIdr24H = volume4H;
                break;
            case "ILS":
                volumeIls24H = volume4H;
                break;
            case "INR":
                volumeInr24H = volume4H;
                break;
            case "JPY":
                volumeJpy24H = volume4H;
                break;
            case "KRW":
                volumeKrw24H = volume4H;
                break;
            case "MYR":
                volumeMyr24H = volume4H;
                break;
            case "NOK":
                volumeNok24H = volume4H;
                break;
            case "NZD":
                volumeNzd24H = volume4H;
                break;
            case "PHP":
                volumePhp24H = volume4H;
                break;
            case "PKR":
                volumePkr24H = volume4H;
                break;
            case "PLN":
                volumePln24H = volume4H;
                break;
            case "RUB":
                volumeRub24H = volume4H;
                break;
            case "SEK":
                volumeSek24H = volume4H;
                break;
            case "SGD":
                volumeSgd24H = volume4H;
                break;
            case "THB":
                volumeThb24H = volume4H;
                break;
            case "TRY":
                volumeTry24H = volume4H;
                break;
            case "TWD":
                volumeTwd24H = volume4H;
                break;
            case "ZAR":
                volumeZar24H = volume4H;
                break;
        }
    }
}
