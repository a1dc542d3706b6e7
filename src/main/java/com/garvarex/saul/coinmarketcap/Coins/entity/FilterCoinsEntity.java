/*
 * Holds one coin filter as paired from/to bounds for the 1h, 24h and 7d change, market cap, price,
 * supply and volume, plus one on/off flag per criterion and a database row id. Text from user
 * input goes through toFloat or toLong, with stringToFloat as a locale-aware fallback, so blank
 * input becomes NaN for change bounds and 0 for the rest. For storage, the ...ToDB getters and the
 * int flag getters turn NaN into the -11.11f sentinel and booleans into 1 or 0, and the ...FromDB
 * and int setters undo this when a row is read back. The raw float and long setters assign values
 * without any conversion.
 */
package com.garvarex.saul.coinmarketcap.Coins.entity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class FilterCoinsEntity {

    /**
     * -1 marks a filter that has no database row yet; setDbId replaces it once a row id is known.
     */
    private int dbId = -1;
    /**
     * The change bounds start as NaN, which stands for "no bound entered"; the ...ToDB getters and
     * ...FromDB setters carry that state through storage.
     */
    private float from1hChange = Float.NaN;
    private float from24hChange = Float.NaN;
    private float from7dChange = Float.NaN;
    private long fromMarketCap;
    /**
     * Price, market cap, supply and volume bounds default to 0, and blank text also gives 0, so
     * these have no separate "unset" state.
     */
    private float fromPrice;
    private long fromSupply;
    private long fromVolume;
    private float to1hChange = Float.NaN;
    private float to24hChange = Float.NaN;
    private float to7dChange = Float.NaN;
    private long toMarketCap;
    private float toPrice;
    private long toSupply;
    private long toVolume;

    /**
     * Each flag has a boolean getter and an int getter returning 1 or 0, and boolean and int
     * setters where only the int 1 counts as true.
     */
    private boolean enable1hChange;
    private boolean enable24hChange;
    private boolean enable7dChange;
    private boolean enableMarketCap;
    private boolean enablePrice;
    private boolean enableSupply;
    private boolean enableVolume;


    /**
     * If the string is a valid number, returns the current float;
     * If the string contains comma, converts the string to current float and return it;
     *
     * @param number
     * @return
     */
    private float stringToFloat(String number, boolean returnNaN) {
        // Tries the plain Java syntax first; only when that throws is the default-locale
        // DecimalFormat used, so a locale comma separator still parses.
        Float result;
        try {
            result = Float.valueOf(number);

        } catch (NumberFormatException ex) {
            // NumberFormat.parse reads from the start of the text and may stop early, so "1,5" in
            // a comma-decimal locale gives 1.5 and a trailing non-digit is ignored.
            DecimalFormat format = new DecimalFormat();
            Number formattedNumber = null;

            try {
                formattedNumber = format.parse(number);
            } catch (ParseException e) {
                // A lone decimal separator fails both parsers; with returnNaN it is treated like
                // empty input rather than an error.
                char sep = new DecimalFormatSymbols().getDecimalSeparator();
                if (number.equals(String.valueOf(sep)) && returnNaN) {
                    return Float.NaN;
                }
                // Any other unparseable text is recorded as a Crashlytics custom key, and the
                // method then falls through to return 0.
                if (!number.equals(String.valueOf(sep))) {
                    FirebaseCrashlytics.getInstance().setCustomKey("number_format_error", number);
                }
            }

            // formattedNumber is still null only when parsing failed, so failure gives 0, e.g. a
            // lone separator with returnNaN false.
            result = (formattedNumber != null) ? formattedNumber.floatValue() : 0;
        }
        return result;
    }

    /**
     * Converts string to current float, check if it's empty or only contains "-" and return it. If returnNaN
     * is true, returns Float.NaN
     *
     * @param value
     * @param returnNaN
     * @return
     */
    private float toFloat(String value, boolean returnNaN) {
        // Trimming first means "  " counts as empty and " - " as a bare minus sign.
        value = value.trim();

        // Empty text and a lone "-" (a negative number not yet typed) give NaN when returnNaN is
        // set and 0 otherwise; e.g. toFloat(" - ", true) is NaN and toFloat("", false) is 0.
        if (value.isEmpty()) {
            return returnNaN ? Float.NaN : 0;
        } else if (value.equals("-")) {
            return returnNaN ? Float.NaN : 0;
        }
        return stringToFloat(value, returnNaN);
    }

    /**
     * Converts string to long and return it
     *
     * @param value
     * @return
     */
    private long toLong(String value) {
        // Only blank text is mapped to 0 here; there is no locale fallback as toFloat has.
        value = value.trim();

        if (value.isEmpty()) {
            return 0;
        } else {
            // Long.valueOf throws NumberFormatException for text such as "1.5" or "1,000", and the
            // exception propagates to the setter's caller.
            return Long.valueOf(value);
        }
    }

    /*
     * Getters
     */

    public int getDbId() {
        return dbId;
    }

    public float getFrom1hChange() {
        return from1hChange;
    }

    public float getFrom1hChangeToDB() {
        // NaN, meaning no bound, is stored as -11.11f; setFrom1hChangeFromDB maps that value back
        // to NaN, and the other five change fields follow the same pair.
        return Float.isNaN(from1hChange) ? -11.11f : from1hChange;
    }

    public float getFrom24hChange() {
        return from24hChange;
    }

    public float getFrom24hChangeToDB() {
        return Float.isNaN(from24hChange) ? -11.11f : from24hChange;
    }

    public float getFrom7dChange() {
        return from7dChange;
    }

    public float getFrom7dChangeToDB() {
        return Float.isNaN(from7dChange) ? -11.11f : from7dChange;
    }

    public long getFromMarketCap() {
        return fromMarketCap;
    }

    public float getFromPrice() {
        return fromPrice;
    }

    public long getFromSupply() {
        return fromSupply;
    }

    public long getFromVolume() {
        return fromVolume;
    }

    public float getTo1hChange() {
        return to1hChange;
    }

    public float getTo1hChangeToDB() {
        return Float.isNaN(to1hChange) ? -11.11f : to1hChange;
    }

    public float getTo24hChange() {
        return to24hChange;
    }

    public float getTo24hChangeToDB() {
        return Float.isNaN(to24hChange) ? -11.11f : to24hChange;
    }

    public float getTo7dChange() {
        return to7dChange;
    }

    public float getTo7dChangeToDB() {
        return Float.isNaN(to7dChange) ? -11.11f : to7dChange;
    }

    public long getToMarketCap() {
        return toMarketCap;
    }

    public float getToPrice() {
        return toPrice;
    }

    public long getToSupply() {
        return toSupply;
    }

    public long getToVolume() {
        return toVolume;
    }

    /**
     * The int versions give 1 for true and 0 for false, matching the int setters, which test for
     * == 1.
     */
    public int is1hEnable() {
        return enable1hChange ? 1 : 0;
    }

    public int is24hEnable() {
        return enable24hChange ? 1 : 0;
    }

    public int is7dEnable() {
        return enable7dChange ? 1 : 0;
    }

    public boolean isEnable1hChange() {
        return enable1hChange;
    }

    public boolean isEnable24hChange() {
        return enable24hChange;
    }

    public boolean isEnable7dChange() {
        return enable7dChange;
    }

    public boolean isEnableMarketCap() {
        return enableMarketCap;
    }

    public boolean isEnablePrice() {
        return enablePrice;
    }

    public boolean isEnableSupply() {
        return enableSupply;
    }

    public boolean isEnableVolume() {
        return enableVolume;
    }

    public int isMarketCapEnable() {
        return enableMarketCap ? 1 : 0;
    }

    public int isPriceEnable() {
        return enablePrice ? 1 : 0;
    }

    public int isSupplyEnable() {
        return enableSupply ? 1 : 0;
    }

    public int isVolEnable() {
        return enableVolume ? 1 : 0;
    }

    /*
     * Setters
     */

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setEnable1hChange(boolean enable1hChange) {
        this.enable1hChange = enable1hChange;
    }

    public void setEnable24hChange(boolean enable24hChange) {
        this.enable24hChange = enable24hChange;
    }

    public void setEnable7dChange(boolean enable7dChange) {
        this.enable7dChange = enable7dChange;
    }

    public void setEnableMarketCap(boolean enableMarketCap) {
        this.enableMarketCap = enableMarketCap;
    }

    public void setEnablePrice(boolean enablePrice) {
        this.enablePrice = enablePrice;
    }

    public void setEnableSupply(boolean enableSupply) {
        this.enableSupply = enableSupply;
    }

    public void setEnableVolume(boolean enableVolume) {
        this.enableVolume = enableVolume;
    }

    /**
     * Used to set from1hChange value generated from user input.
     *
     * @param from1hChange
     */
    public void setFrom1hChange(String from1hChange) {
        this.from1hChange = toFloat(from1hChange, true);
    }

    /**
     * Setter used to recover the from1hChange value from database.
     *
     * @param from1hChange
     */
    public void setFrom1hChangeFromDB(float from1hChange) {
        // Exact float comparison works here because the stored value is the same -11.11f literal
        // written by getFrom1hChangeToDB.
        if (from1hChange == -11.11f) {
            this.from1hChange = Float.NaN;
        } else {
            this.from1hChange = from1hChange;
        }
    }

    /**
     * Used to set from24hChange value generated from user input.
     *
     * @param from24hChange
     */
    public void setFrom24hChange(String from24hChange) {
        this.from24hChange = toFloat(from24hChange, true);
    }

    /**
     * Setter used to recover the from24hChange value from database.
     *
     * @param from24hChange
     */
    public void setFrom24hChangeFromDB(float from24hChange) {
        if (from24hChange == -11.11f) {
            this.from24hChange = Float.NaN;
        } else {
            this.from24hChange = from24hChange;
        }
    }

    /**
     * Used to set from7dChange value generated from user input.
     *
     * @param from7dChange
     */
    public void setFrom7dChange(String from7dChange) {
        this.from7dChange = toFloat(from7dChange, true);
    }

    /**
     * Setter used to recover the from7dChange value from database.
     *
     * @param from7dChange
     */
    public void setFrom7dChangeFromDB(float from7dChange) {
        if (from7dChange == -11.11f) {
            this.from7dChange = Float.NaN;
        } else {
            this.from7dChange = from7dChange;
        }

    }

    /**
     * Used to set fromMarketCap value generated from user input.
     *
     * @param fromMarketCap
     */
    public void setFromMarketCap(String fromMarketCap) {
        // Unlike the change setters, the long setters have no NaN state: blank text becomes 0.
        this.fromMarketCap = toLong(fromMarketCap);
    }

    public void setFromPrice(String fromPrice) {
        // Price uses returnNaN false, so blank, "-" or a lone separator give 0 instead of NaN.
        this.fromPrice = toFloat(fromPrice, false);
    }

    public void setFromSupply(String fromSupply) {
        this.fromSupply = toLong(fromSupply);
    }

    public void setFromVolume(String fromVolume) {
        this.fromVolume = toLong(fromVolume);
    }

    public void setTo1hChange(String to1hChange) {
        this.to1hChange = toFloat(to1hChange, true);
    }

    public void setTo1hChangeFromDB(float to1hChange) {
        if (to1hChange == -11.11f) {
            this.to1hChange = Float.NaN;
        } else {
            this.to1hChange = to1hChange;
        }

    }

    public void setTo24hChange(String to24hChange) {
        this.to24hChange = toFloat(to24hChange, true);
    }

    public void setTo24hChangeFromDB(float to24hChange) {
        if (to24hChange == -11.11f) {
            this.to24hChange = Float.NaN;
        } else {
            this.to24hChange = to24hChange;
        }
    }

    public void setTo7dChange(String to7dChange) {
        this.to7dChange = toFloat(to7dChange, true);
    }

    public void setTo7dChangeFromDB(float to7dChange) {
        if (to7dChange == -11.11f) {
            this.to7dChange = Float.NaN;
        } else {
            this.to7dChange = to7dChange;
        }
    }

    public void setToMarketCap(String toMarketCap) {
        this.toMarketCap = toLong(toMarketCap);
    }

    public void setToPrice(String toPrice) {
        this.toPrice = toFloat(toPrice, false);
    }

    public void setToSupply(String toSupply) {
        this.toSupply = toLong(toSupply);
    }

    public void setToVolume(String toVolume) {
        this.toVolume = toLong(toVolume);
    }


    /**
     * Used to set the enable value from the database (integer value).
     *
     * @param enable1hChange
     */
    public void setEnable1hChange(int enable1hChange) {
        // Any int other than 1, including 0 and negatives, leaves the flag false.
        this.enable1hChange = enable1hChange == 1;
    }

    public void setEnable24hChange(int enable24hChange) {
        this.enable24hChange = enable24hChange == 1;
    }

    public void setEnable7dChange(int enable7dChange) {
        this.enable7dChange = enable7dChange == 1;
    }

    public void setEnableMarketCap(int enableMarketCap) {
        this.enableMarketCap = enableMarketCap == 1;
    }

    public void setEnablePrice(int enablePrice) {
        this.enablePrice = enablePrice == 1;
    }

    public void setEnableSupply(int enableSupply) {
        this.enableSupply = enableSupply == 1;
    }

    public void setEnableVolume(int enableVolume) {
        this.enableVolume = enableVolume == 1;
    }

    /**
     * The float and long setters store values directly, with no sentinel conversion, so a -11.11f
     * passed here stays -11.11f.
     */
    public void setFrom1hChange(float from1hChange) {
        this.from1hChange = from1hChange;
    }

    public void setFrom24hChange(float from24hChange) {
        this.from24hChange = from24hChange;
    }

    public void setFrom7dChange(float from7dChange) {
        this.from7dChange = from7dChange;
    }

    public void setFromMarketCap(long fromMarketCap) {
        this.fromMarketCap = fromMarketCap;
    }

    public void setFromPrice(float fromPrice) {
        this.fromPrice = fromPrice;
    }

    public void setFromSupply(long fromSupply) {
        this.fromSupply = fromSupply;
    }

    public void setFromVolume(long fromVolume) {
        this.fromVolume = fromVolume;
    }

    public void setTo1hChange(float to1hChange) {
        this.to1hChange = to1hChange;
    }

    public void setTo24hChange(float to24hChange) {
        this.to24hChange = to24hChange;
    }

    public void setTo7dChange(float to7dChange) {
        this.to7dChange = to7dChange;
    }

    public void setToMarketCap(long toMarketCap) {
        this.toMarketCap = toMarketCap;
    }

    public void setToPrice(float toPrice) {
        this.toPrice = toPrice;
    }

    public void setToSupply(long toSupply) {
        this.toSupply = toSupply;
    }

    public void setToVolume(long toVolume) {
        this.toVolume = toVolume;
    }
}
