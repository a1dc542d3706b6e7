package com.garvarex.saul.coinmarketcap.Coins.entity;

import com.google.gson.annotations.SerializedName;

import com.google.firebase.database.Exclude;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;

import java.io.Serializable;
import java.text.DecimalFormat;

public class CoinPaTickerQuoteEntity implements Serializable{
    /**
     * Tag keys accepted by getByTag.
     */
    public static final transient String PRICE = "price";
    public static final transient String VOL = "volume";
    public static final transient String MC = "market_cap";
    public static final transient String CHANGE_1H = "1h";
    public static final transient String CHANGE_24H = "24h";
    public static final transient String CHANGE_7D = "7d";

    private double price;
    @SerializedName("volume_24h")
    private double volume24h;
    @SerializedName("market_cap")
    private double marketCap;
    @SerializedName("percent_change_1h")
    private String change1H;
    @SerializedName("percent_change_24h")
    private String change24H;
    @SerializedName("percent_change_7d")
    private String change7d;

    /**
     * Stays NaN until one of the selecting getters runs.
     */
    private transient double numberToFormat = Double.NaN;
    /**
     * Added to the decimal count for prices in codes other than BTC and ETH. Exclude keeps it out
     * of Firebase Database mapping, and transient keeps it out of Gson and Java serialization.
     */
    @Exclude
    private transient int extraDecimals = 0;

    /**
     * Picks a pattern with exactly numDecimals decimals for counts 1 to 12; any other count,
     * including 0, uses 8. DecimalFormat takes its separators from the default locale and rounds
     * half-even.
     */
    private String changeNumDecimals(double value, int numDecimals) {
        String pattern;
        switch (numDecimals) {
            default:
            case 8:
                pattern = "#,###.00000000";
                break;
            case 1:
                pattern = "#,###.0";
                break;
            case 2:
                pattern = "#,###.00";
                break;
            case 3:
                pattern = "#,###.000";
                break;
            case 4:
                pattern = "#,###.0000";
                break;
            case 5:
                pattern = "#,###.00000";
                break;
            case 6:
                pattern = "#,###.000000";
                break;
            case 7:
                pattern = "#,###.0000000";
                break;
            case 9:
                pattern = "#,###.000000000";
                break;
            case 10:
                pattern = "#,###.0000000000";
                break;
            case 11:
                pattern = "#,###.00000000000";
                break;
            case 12:
                pattern = "#,###.000000000000";
                break;
        }

        String result = "";
        // The patterns require no integer digit, so 0.5 would print as .50; the prefix turns it
        // into 0.50.
        if (value<1) {
            result += "0";
        }
        result += new DecimalFormat(pattern).format(value);
        return result;
    }

    /**
     * Returns the input unchanged when it does not parse as a number.
     */
    private String changeNumDecimalsString(String value, int numDecimals) {
        try {
            double number = Double.valueOf(value);
            return changeNumDecimals(number, numDecimals);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Truncates the selected number's string to numZeros decimals before formatting, rather than
     * rounding it. For "1234.5678" with numZeros 2 the substring is "1234.56", which formats as
     * 1,234.56 in an English locale.
     */
    private String getNewPriceBtc(int numZeros) {
        String oldPrice = toMyString();
        String result;

        try {
            int pointPosition = oldPrice.indexOf(".");
            // extra decimals only apply to fiat prices
            if (numZeros == 2) {
                numZeros += extraDecimals;
            }
            StringBuilder zeros = new StringBuilder();
            for (int i = 0; i < numZeros; i++) {
                zeros.append('0');
            }
            String zerostring = zeros.toString();
            result = oldPrice.substring(0,pointPosition + numZeros + 1);

            // A value below 1 whose kept decimals are all zero would show as 0.00, so the decimal
            // count is widened to reach the first non-zero digit. For example, "0.000123" with 2
            // decimals and no extra gets 4 decimals and shows as 0.0001.
            if (result.endsWith(zerostring) && result.startsWith("0")) {
                int noZeroDecimalsCount = getNoZeroDecimalsCount(oldPrice);
                result = changeNumDecimalsString(oldPrice, noZeroDecimalsCount);
            } else {
                result = changeNumDecimalsString(result, numZeros);
            }
        } catch (StringIndexOutOfBoundsException e) {
            result = changeNumDecimalsString(oldPrice, oldPrice.length()-oldPrice.indexOf("."));
        } catch (NullPointerException e) {
            e.printStackTrace();
            result = "N/A";
        }
        return result;
    }

    /**
     * Returns the 1-based position, counted after the point, of the first non-zero digit. It adds
     * extraDecimals only when the decimal part has at most that many digits. For an all-zero tail
     * such as "0.000" it returns 5 - 1 = 4.
     */
    private int getNoZeroDecimalsCount(String strValue) {
        int pointPosition = strValue.indexOf(".");
        int index = pointPosition + 1;
        for (;index<strValue.length(); index++) {
            if (strValue.charAt(index)!='0') {
                int finalIndex = index - pointPosition;
                int decimalPartLength = strValue.substring(pointPosition + 1).length();
                if (decimalPartLength <= finalIndex + extraDecimals)
                    return finalIndex + extraDecimals;
                return finalIndex;
            }
        }
        return strValue.length()-pointPosition;
    }

    /**
     * BTC and ETH get 8 decimals; every other code gets 2 plus extraDecimals. It formats whatever
     * number the last selecting getter chose.
     */
    public String formatPrice(String currency) {
        String result;
        switch (currency) {
            case "BTC":
            case "ETH":
                result = getNewPriceBtc(8);
                break;
            default:
                result = getNewPriceBtc(2);
                break;
        }
        return result;
    }

    /**
     * Change tags parse the stored string, so a null change throws NullPointerException and a
     * non-numeric one throws NumberFormatException; an unknown tag returns 0.
     */
    public double getByTag(String tag) {
        switch (tag) {
            case PRICE:
                return price;
            case MC:
                return marketCap;
            case VOL:
                return volume24h;
            case CHANGE_1H:
                return Double.parseDouble(change1H);
            case CHANGE_24H:
                return Double.parseDouble(change24H);
            case CHANGE_7D:
                return Double.parseDouble(change7d);
            default:
                return 0;
        }
    }

    /**
     * Position 0 gives 1h, position 2 gives 7d, and 1 or any other value gives 24h.
     */
    public String getChange(int position) {
        String change;
        switch (position) {
            case 0:
                change = getChange1H();
                break;
            default:
            case 1:
                change = getChange24H();
                break;
            case 2:
                change = getChange7d();
                break;
        }
        return change;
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

    public CoinPaTickerQuoteEntity getMarketCap() {
        numberToFormat = marketCap;
        return this;
    }

    public CoinPaTickerQuoteEntity getPrice() {
        numberToFormat = price;
        return this;
    }

    public CoinPaTickerQuoteEntity getVolume24h() {
        numberToFormat = volume24h;
        return this;
    }

    public void setExtraDecimals(int extraDecimals) {
        this.extraDecimals = extraDecimals;
    }

    /**
     * Returns NaN if no selecting getter has run yet.
     */
    public double toDouble() {
        return numberToFormat;
    }

    /**
     * Converts the selected number to text through ConversionCientifica; getNewPriceBtc truncates
     * and reformats this text.
     */
    public String toMyString() {
        ConversionCientifica c = new ConversionCientifica();
        c.setVal(numberToFormat);
        return c.doubleToString().getValString();
    }
}
