/*
 * Turns numbers and numeric text into display strings: fixed decimal counts, thousands grouping, a
 * leading 0 for fractions, trimmed trailing zeros, short suffixes for large counts and color codes
 * for signs. Instances form a fluent chain: fromStringToDouble or setVal stores val, format or
 * doubleToString builds valString, addSymbol and addTicker decorate it, and getValString reads it.
 * The static helpers mostly build a DecimalFormat pattern, then patch '-.' and '.' prefixes and
 * trim with deleteCeroDecimals. Several methods set the process default Locale to US, some without
 * restoring it, which also changes what getDecimalSeparator returns.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ConversionCientifica {

    /**
     * Value the chain works on; NaN marks input that failed to parse and makes format produce N/A.
     */
    private double val;
    /**
     * Stays null until format or doubleToString assigns it, so addSymbol and addTicker have to
     * come after one of them.
     */
    private String valString;

    public ConversionCientifica fromStringToDouble(String numberString) {
        try {
            // Double.valueOf throws NullPointerException for null and NumberFormatException for
            // text like abc; both leave val as NaN instead of breaking the chain.
            val = Double.valueOf(numberString);
        } catch (NullPointerException | NumberFormatException e) {
            val = Double.NaN;
        }
        return this;
    }

    public ConversionCientifica addSymbol(String currency) {
        // The symbol goes in front of the whole text, so it also precedes any minus sign that
        // format produced.
        valString = CurrencyUtils.getCurrencySymbol(currency) + valString;

        return this;
    }
    public ConversionCientifica addTicker(String currency) {
        // Appended with no separator, so 1.5 and BTC give 1.5BTC.
        valString = valString + currency;

        return this;
    }

    public ConversionCientifica format(String currency, Context context) {
        if (Double.isNaN(val)) {
            valString = "N/A";
        } else {
            // Two passes: converNumber gives 2 decimals from 1 up and 8 below 1, trimmed of
            // trailing zeros, and setFormat then cuts to 2 decimals for fiat and 8 otherwise. For
            // 1234.5 the first pass yields 1,234.5; the grouped text has fewer decimals than asked
            // and cannot be reparsed, so setFormat returns it unchanged.
            valString = converNumber(val, "", "");
            valString = setFormat(valString, calculateDecimals(context, currency));
        }

        return this;
    }

    public ConversionCientifica doubleToString() {
        // Saves the default locale and forces US so DecimalFormat writes '.' as the decimal point;
        // each return path below restores it.
        Locale backupLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);

        int decimalsVal;
        // The decimal count is read from Double.toString, which switches to E notation below 0.001
        // and from 10^7 up.
        String cientificaString = String.valueOf(val);
        if (cientificaString.contains("E-")) {
            // lastIndexOf finds the exponent's minus, not a leading sign. For 1.5E-5 the digits
            // between point and E are 5 and the exponent is 5, giving 6 decimals, enough to show
            // 0.000015.
            int indexOfE = cientificaString.lastIndexOf("-");
            int indexOfDecimalal = cientificaString.indexOf(".");
            int exponent = Integer.valueOf(cientificaString.substring(indexOfE + 1));
            String mantissa = cientificaString.substring(indexOfDecimalal + 1, indexOfE - 1);
            decimalsVal = exponent + mantissa.length();
        } else if (cientificaString.contains("E")) {
            // The measured text runs from the point up to E with the point included, so 1.2345E10
            // gives 5.
            String mantissa = cientificaString.substring(cientificaString.indexOf("."), cientificaString.indexOf("E"));
            decimalsVal = mantissa.length();
        } else {
            // Simple number like 2.4321345
            if (cientificaString.contains(".")) {
                // Counts every digit after the point, so 123.0 gives 1.
                String mantissa = cientificaString.substring(cientificaString.indexOf(".") + 1);
                decimalsVal = mantissa.length();
            } else {
                // int like 123
                valString = String.valueOf(val);
                // Only NaN and the infinities reach here, since Double.toString writes a point for
                // every finite value; the locale is restored before the early return.
                Locale.setDefault(backupLocale);
                return this;
            }
        }
        // simpleStringNumberFormat formats val itself, not the string, with that many decimals and
        // no grouping.
        valString = simpleStringNumberFormat(decimalsVal);

        Locale.setDefault(backupLocale);
        return this;
    }

    public String getValString() {
        return valString;
    }

    /**
     * Alternative to fromStringToDouble; a NaN set here also makes format return N/A.
     */
    public void setVal(double val) {
        this.val = val;
    }


    /**
     * For E notation returns the exponent's digits, skipping E plus one more character whenever
     * the text holds a minus; otherwise counts the digits after the point. 1.5E-5 gives 5 and 0.25
     * gives 2.
     */
    private static int calculateDecimals(double val) {
        String cientificaString = String.valueOf(val);
        int decimalsVal;
        int indexOfE = cientificaString.indexOf("E");
        if (indexOfE != -1) {
            if (cientificaString.contains("-")) {
                String substring = cientificaString.substring(indexOfE + 2);
                decimalsVal = Integer.valueOf(substring);
            } else {
                String substring = cientificaString.substring(indexOfE + 1);
                decimalsVal = Integer.valueOf(substring);
            }
        } else {
            int indexOfDecimalal = cientificaString.indexOf(".");
            String mantissa = cientificaString.substring(indexOfDecimalal + 1);
            decimalsVal = mantissa.length();
        }

        return decimalsVal;
    }

    public static int calculateDecimals(Context context, String cripto)
    {
        // Fiat currencies, as CurrencyUtils decides with the context, get 2 decimals and all
        // others 8; the zero check in setFormat knows only these two counts.
        return CurrencyUtils.isAFiatCurrency(cripto, context) ? 2 : 8;
    }


    public static String calculatePriceDecimals(String coinPriceSTR)
    {
        try{
            // Takes the point and the next 8 characters; when those are all zero the string is
            // kept whole, otherwise it is cut after the 8th decimal, so 0.123456789 becomes
            // 0.12345678 while 5.000000001 stays as is. Fewer than 8 decimals, or no point, makes
            // substring throw and the input comes back untouched.
            String zerodecimals = coinPriceSTR.substring(coinPriceSTR.indexOf("."), coinPriceSTR.indexOf(".") + 9);
            if (!zerodecimals.equals(".00000000"))
            {
                coinPriceSTR = coinPriceSTR.substring(0, coinPriceSTR.indexOf(".") + 9);
            }
        }catch (StringIndexOutOfBoundsException e1)
        {
        }
        return coinPriceSTR;
    }

    public static String changeNumDecimals(double aNumber, int decimals) {
        DecimalFormat df;
        String aux;
        String result;

        // Patterns force 1 to 12 decimals with commas every three integer digits; any other count,
        // 0 included, falls back to 8.
        switch (decimals) {
            case 1:
                aux = "#,###.0";
                break;
            case 2:
                aux =    "#,###.00";
                break;
            case 3:
                aux = "#,###.000";
                break;
            case 4:
                aux = "#,###.0000";
                break;
            case 5:
                aux = "#,###.00000";
                break;
            case 6:
                aux = "#,###.000000";
                break;
            case 7:
                aux = "#,###.0000000";
                break;
            case 8:
                aux = "#,###.00000000";
                break;
            case 9:
                aux = "#,###.000000000";
                break;
            case 10:
                aux = "#,###.0000000000";
                break;
            case 11:
                aux = "#,###.00000000000";
                break;
            case 12:
                aux = "#,###.000000000000";
                break;
            default:
                aux = "#,###.00000000";
        }

        // The patterns force no integer digit, so 0.5 would print as .50; the 0 prefix for [0, 1)
        // gives 0.50, and negatives in (-1, 0) are patched after formatting.
        if (aNumber >= 0 && aNumber < 1)
        {
            result = "0";
        }else{
            result = "";
        }

        df = new DecimalFormat(aux);
        result += df.format(aNumber);
        if (result.startsWith("-.")) {
            result = "-0" + result.substring(1);
        }

        // Trailing zeros and a bare point are dropped, so decimals is a maximum: 2.5 with 4
        // decimals gives 2.5, not 2.5000.
        result = deleteCeroDecimals(result);

        return result;
    }

    /**
     * Unparsable input is returned unchanged.
     */
    public static String changeNumDecimalsString(String input, int decimals) {
        String retorno = input;

        try {
            // A null input is not caught here; its NullPointerException reaches the caller.
            retorno = changeNumDecimals(Double.valueOf(input), decimals);
        } catch (NumberFormatException e) {
        }

        return retorno;
    }

    // Position of the first non-zero decimal, or the count of characters after the point
    public static int getNoZeroDecimalsCount(String number) {
        // Example: 0.0042 gives 3, since its first non-zero digit is the third decimal.
        int decimalPointIndex = number.indexOf(".");
        for (int i = decimalPointIndex + 1; i < number.length(); i++) {
            if (number.charAt(i) != '0') {
                return i - decimalPointIndex;
            }
        }

        return number.length() - decimalPointIndex;
    }

    public static String setFormat(String stringToFormat, int decimals) {
        try {
            String auxCompare = "";
            // Matches the two counts calculateDecimals returns: two zeros for 2, eight zeros for
            // anything else.
            if (decimals == 2) {
                auxCompare = "00";
            } else {
                auxCompare = "00000000";
            }
            String valueForCompare;
            String numberRounded;
            // Text with no point is returned as it came.
            int decimalsPosition = stringToFormat.indexOf(".");
            // vienen numeros asin "99"
            if (decimalsPosition == -1) {

            } else {
                // Cuts without rounding: 12.3456 with 2 decimals becomes 12.34. Text with fewer
                // decimals than asked makes substring throw, handled in the first catch.
                numberRounded = stringToFormat.substring(0, decimalsPosition + decimals + 1);
                valueForCompare = numberRounded;

                // A cut value that starts with 0 and shows only zeros would hide a small number,
                // so the full text is reformatted up to its first significant digit instead:
                // 0.0042 with 2 decimals gives 0.004.
                if (valueForCompare.endsWith(auxCompare) && valueForCompare.startsWith("0")) {
                    stringToFormat = changeNumDecimalsString(stringToFormat, getNoZeroDecimalsCount(stringToFormat));
                } else {
                    stringToFormat = changeNumDecimalsString(numberRounded, decimals);
                }
            }
        } catch (StringIndexOutOfBoundsException e1) {
            // Reformats with the length after the point: 0.5 asked for 8 decimals uses 2 and still
            // ends as 0.5.
            stringToFormat = changeNumDecimalsString(stringToFormat, stringToFormat.length() - stringToFormat.indexOf("."));
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
            stringToFormat = "N/A";
            // String es nulo y eso no es bueno
        }
        return stringToFormat;
    }

    public static String converNumber(double val_24HR, String stringFinal, String stringInitial) {

        // Forces US as the process default so the pattern prints '.' and ','; it is not reset
        // afterwards, so later default-locale formatting, getDecimalSeparator included, sees US.
        Locale.setDefault(Locale.US);

        String sign = "";

        DecimalFormat df2;
        // Below 1, negatives included, gets 8 decimals and the rest 2; only non-negative values
        // get the 0 prefix, because negatives such as -0.5 come out as -.5 and are patched just
        // below.
        if (val_24HR < 1) {
            sign = val_24HR < 0 ? "" : "0";
            df2 = new DecimalFormat("#,###.00000000");
        } else {
            df2 = new DecimalFormat("#,###.00");
        }

        String value_24h = df2.format(val_24HR);
        if (value_24h.startsWith("-.")) {
            value_24h = "-0" + value_24h.substring(1);
        }

        // Example: 0.5 formats as .50000000, gains the 0 and loses trailing zeros to give 0.5;
        // stringInitial and stringFinal then wrap it.
        String textValue = stringInitial + sign + deleteCeroDecimals(value_24h) + stringFinal;

        return textValue;
    }

    /**
     * Unlike changeNumDecimals there is no grouping and trailing zeros stay; counts above 12 get
     * 13 decimals and other unlisted counts get 8.
     */
    private String simpleStringNumberFormat(int decimals){
        String value = "";

        String auxDecimals;

        Locale backupLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);

        switch (decimals) {
            case 0:
                auxDecimals = "###";
                break;
            case 1:
                auxDecimals = "###.0";
                break;
            case 2:
                auxDecimals =    "###.00";
                break;
            case 3:
                auxDecimals = "###.000";
                break;
            case 4:
                auxDecimals = "###.0000";
                break;
            case 5:
                auxDecimals = "###.00000";
                break;
            case 6:
                auxDecimals = "###.000000";
                break;
            case 7:
                auxDecimals = "###.0000000";
                break;
            case 8:
                auxDecimals = "###.00000000";
                break;
            case 9:
                auxDecimals = "###.000000000";
                break;
            case 10:
                auxDecimals = "###.0000000000";
                break;
            case 11:
                auxDecimals = "###.00000000000";
                break;
            case 12:
                auxDecimals = "###.000000000000";
                break;
            default:
                auxDecimals = "###.00000000";
        }

        if (decimals > 12)
        {
            auxDecimals = "###.0000000000000";
        }


        // Leading 0 for [0, 1): 1.5E-5 with 6 decimals prints .000015 and becomes 0.000015.
        if (val >= 0 && val < 1)
        {
            value = "0";
        }
        DecimalFormat df = new DecimalFormat(auxDecimals);

        value = value + df.format(val);
        if (value.startsWith("-.")) {
            value = "-0" + value.substring(1);
        }

        Locale.setDefault(backupLocale);

        return value;
    }

    /**
     * Same rule as the double version applied to the float's text; 1.0E-5 gives 5.
     */
    private static int calculateDecimals(float price) {
        String cientificaString = String.valueOf(price);
        int decimalsVal;
        int indexOfE = cientificaString.indexOf("E");
        if (indexOfE != -1) {
            if (cientificaString.contains("-")) {
                String substring = cientificaString.substring(indexOfE + 2);
                decimalsVal = Integer.valueOf(substring);
            } else {
                String substring = cientificaString.substring(indexOfE + 1);
                decimalsVal = Integer.valueOf(substring);
            }
        } else {
            int indexOfDecimalal = cientificaString.indexOf(".");
            String mantissa = cientificaString.substring(indexOfDecimalal + 1);
            decimalsVal = mantissa.length();
        }

        return decimalsVal;
    }

    public static String transformToStringNoFormat(float price) {
        DecimalFormat df;
        String result;
        String auxDecimals = null;
        // The count comes from the float's own text, so 0.25 keeps 2 decimals and 1.0E-5 uses its
        // exponent and shows as 0.00001.
        int decimalsToShow = calculateDecimals(price);

        switch (decimalsToShow) {
            case 0:
                auxDecimals = "###";
                break;
            case 1:
                auxDecimals = "###.0";
                break;
            case 2:
                auxDecimals =    "###.00";
                break;
            case 3:
                auxDecimals = "###.000";
                break;
            case 4:
                auxDecimals = "###.0000";
                break;
            case 5:
                auxDecimals = "###.00000";
                break;
            case 6:
                auxDecimals = "###.000000";
                break;
            case 7:
                auxDecimals = "###.0000000";
                break;
            case 8:
                auxDecimals = "###.00000000";
                break;
            case 9:
                auxDecimals = "###.000000000";
                break;
            case 10:
                auxDecimals = "###.0000000000";
                break;
            case 11:
                auxDecimals = "###.00000000000";
                break;
            case 12:
                auxDecimals = "###.000000000000";
                break;
            default:
                auxDecimals = "###.00000000";

        }
        df = new DecimalFormat(auxDecimals);
        result = df.format(price);
        // Leading 0 for [0, 1); values in (-1, 0) format as -.xx and are rebuilt as -0.xx, while
        // below -1 the minus is stripped and added back.
        if (price >= 0 && price < 1)
        {
            result = "0" + result;
        } else if (price < 0) {
            if (price > -1) {
                result = "-0" + result.replace("-", "");
            } else if (price < -1) {
                result = "-" +  result.replace("-", "");
            }

        }

        return result;
    }

    public static String transformToStringNoFormat(long value) {
        DecimalFormat df;
        String result;
        // No grouping and no decimals, so 1234567 prints as 1234567.
        String auxDecimals = "###";

        df = new DecimalFormat(auxDecimals);
        result = df.format(value);

        result = result + "";

        return result;
    }

    public static String converNumberString (String val_24HR, String stringFinal, String stringInitial) {
        String value_24h_solonumeros = "";

        try {
            value_24h_solonumeros = converNumber(Double.valueOf(val_24HR), stringFinal, stringInitial);
        } catch (NumberFormatException excepcion) {
            // Unparsable text, such as a date, is passed through between the wrappers, with a
            // space added before stringFinal; null gives N/A.
            value_24h_solonumeros = stringInitial + val_24HR + " " + stringFinal;
        } catch (NullPointerException e) {
            value_24h_solonumeros = "N/A";
        }

        return value_24h_solonumeros;
    }

    /**
     * Positive, zero and negative values map to three colors, and transparencia swaps the positive
     * and negative ones for an alternate pair. NaN is neither above nor equal to zero, so it takes
     * the negative color.
     */
    private static String converColor(float val, boolean transparencia) {
        String color = "";
        if (val > 0) {
            if (transparencia) {
                color = "#2ade65";
            } else {
                color = "#009933";
            }
        } else if (val == 0) {
            color = "#000000";
        } else {
            if (transparencia) {
                color = "#FF4081";
            } else {
                color = "#ff3300";
            }

        }
        return color;
    }

    public static String converColorString (String val_24HR) {
        return converColorString(val_24HR, false);
    }

    public static String converColorString (String val_24HR, boolean transparencia) {
        // Null and unparsable input get the same color as zero.
        String value_24h_solonumeros = "#000000";
        try {
            value_24h_solonumeros = converColor(Float.valueOf(val_24HR), transparencia);
        } catch (NullPointerException | NumberFormatException e) {
            value_24h_solonumeros = "#000000";
        }

        return value_24h_solonumeros;
    }

    public static String convertLongToString(long number) {
        DecimalFormat decim;
        String value;
        Locale.setDefault(Locale.US);

        // Sets US as default and leaves it. The pattern always prints one decimal, so 1234 gives
        // 1,234.0, and 0 prints as .0 and is fixed to 0.0 below.
        decim = new DecimalFormat("#,###.0");
        value = decim.format(number);

        if (value.startsWith(".")) {
            value = "0" + value;
        }

        return value;
    }

    public static String convertDoubleToString(double number) {
        DecimalFormat decim;
        String value;
        Locale.setDefault(Locale.US);

        decim = new DecimalFormat("#,###.0");
        value = decim.format(number);

        // Values are rounded to one decimal; -0.5 formats as -.5 and is rebuilt as -0.5.
        if (value.startsWith(".")) {
            value = "0" + value;
        } else if (value.startsWith("-.")) {
            value = "-0" + value.substring(1);
        }

        return value;
    }

    public static String convertNumberByCurrency(String price, boolean usdBtc) {
        // usdBtc true means 2 decimals, false means 8, with no sign and no currency text.
        return convertNumberByDecimals(price, usdBtc ? 2 : 8, false, "");
    }

    public static String convertNumberByDecimals(String price, int decimasls, boolean mostrarsigno) {
        return convertNumberByDecimals(price, decimasls, mostrarsigno, "");
    }

    public static String convertNumberByDecimals(String price, int decimasls, boolean mostrarsigno, String currencyText) {
        String value_24h_solonumeros;

        try {
            // Double.parseDouble throws NullPointerException on null, which becomes N/A; other
            // unparsable text is returned as given.
            value_24h_solonumeros = convertNumberByDecimals(Double.parseDouble(price), decimasls, mostrarsigno, currencyText);
        } catch (NumberFormatException exception) {
            //if String is not double for exaple a date
            value_24h_solonumeros = price;
        } catch (NullPointerException e) {
            value_24h_solonumeros = "N/A";
        }
        return value_24h_solonumeros;
    }

    private static String convertNumberByDecimals(double price, int decimasls, boolean mostrarsigno) {
        return convertNumberByDecimals(price, decimasls, mostrarsigno, "");
    }

    public static String convertNumberByDecimals(double price, int decimasls, boolean mostrarsigno, String currencyText) {
        DecimalFormat decim;
        String output;
        // preparar string par la libreria DecimalFormat
        //#,###.00
        Locale.setDefault(Locale.US);

        // Pattern is #,### plus a point and one forced 0 per requested decimal.
        String aux = "#,###.";
        for (int i = 0; i < decimasls; i++) {
            aux = aux.concat("0");
        }
        decim = new DecimalFormat(aux);
        output = decim.format(price);

        // añadir cero por delante para que no aparezca .3adsf
        if (price >= 0 && price < 1) {
            output = "0" + output;
        } else if (price < 0) {
            // añadir el signo de negativo por delante para que no se vea así -.34asdf
            if (price > -1) {
                // The currency text goes between the minus and the digits: -0.5 with $ and 2
                // decimals formats as -.50, becomes -$0.50 and is trimmed at the end to -$0.5.
                output = "-" + currencyText + "0" + output.replace("-", "");
            } else {
                output = "-" + currencyText + output.replace("-", "");
            }

        }

        // prefijo de moneda y signo opcional para positivos y cero
        if (price > 0) {
            // Example: 1234.5 with $, 2 decimals and mostrarsigno gives +$1,234.50, trimmed to
            // +$1,234.5.
            output = currencyText + output;
            if (mostrarsigno) {
                output = "+" + output;
            }
        } else if (price == 0) {
            output = currencyText + output;
        }

        // Trimming makes decimasls a maximum: 0 with $ and 2 decimals ends as $0.
        output = deleteCeroDecimals(output);

        return output;

    }


    /**
     * Walks back from the end while the text ends in 0 or a point, removing one character per step
     * and stopping at any other character or once the point is gone. 1,234.50 becomes 1,234.5 and
     * 12.00 becomes 12; text without a point, such as 100, is left alone.
     */
    private static String deleteCeroDecimals(String input) {


        int indexDecimal = input.indexOf(".");
        if (indexDecimal == -1) {
        } else {
            for (int i = input.length() - 1; i >= indexDecimal; i--) {
                if (input.endsWith("0") || input.endsWith(".")) {
                    // si el final el 0 se borra si no para el bucle
                    input = input.substring(0, i);
                } else {
                    break;
                }
            }
        }
        return input;
    }


    public static String convertNumber(String price) {
        // Zeros are trimmed first so countDecimals sees only significant decimals: 1.2500 keeps 2
        // and prints 1.25, while 100 has no point, is formatted with 8 decimals and trimmed back
        // to 100.
        price = deleteCeroDecimals(price);
        return convertNumberByDecimals(price, countDecimals(price), false);
    }

    public static int countDecimals(String number) {
        try {
            int decimalPointIndex = number.indexOf(".");
            // Text without a point counts as 8 decimals, and so does null through the catch below;
            // otherwise the characters after the point are counted, so 1.25 gives 2.
            if (decimalPointIndex == -1) return 8;
            return number.length() - decimalPointIndex - 1;
        } catch (NumberFormatException e) {
            return 8;
        } catch (NullPointerException e) {
            return 8;
        }
    }


    // Formats a number string keeping its own number of decimals
    public static String convertNumberByDecimasls(String price, String firma) {
        // The count is taken from the raw text and BigDecimal keeps every digit, so 1234.50 prints
        // as 1,234.50 with its trailing zero; unparsable text is returned unchanged and null
        // throws at length().
        int decimals = price.length() - 1 - price.indexOf(".");
        String value = price;
        try {
            BigDecimal priceBigDecimal = new BigDecimal(value);
            value = convertNumberByDecimasls(priceBigDecimal, decimals, firma);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    // Formats a number string keeping its own number of decimals
    public static String convertNumberByDecimasls(String price) {
        int decimals = price.length() - 1 - price.indexOf(".");
        String value = price;
        try {
            BigDecimal priceBigDecimal = new BigDecimal(value);
            value = convertNumberByDecimasls(priceBigDecimal, decimals);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static String convertNumberByDecimasls(BigDecimal price, int decimasls) {
        return convertNumberByDecimasls(price, decimasls, "");
    }

    public static String convertNumberByDecimasls(BigDecimal price, int decimasls, String firma) {
        String value;
        DecimalFormat decim;
        Locale.setDefault(Locale.US);
        // preparar string par la libreria DecimalFormat
        //#,###.00
        String aux = "#,###.";
        for (int i = 0; i < decimasls; i++) {
            aux = aux.concat("0");
        }
        // Formats the BigDecimal without a double conversion and keeps trailing zeros; firma goes
        // in front after the 0 fix, so 0.5 with 2 decimals and $ gives $0.50.
        decim = new DecimalFormat(aux);
        value = decim.format(price);
        // añadir cero por delante para que no aparezca .3adsf
        if (value.startsWith(".")) {
            value = "0" + value;
        }

        value = firma + value;

        return value;
    }


    public static String getDecimalSeparator() {

        // Uses the current default locale, so after any method here has set US as default this
        // returns a point.
        DecimalFormat numberFormat = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormat = numberFormat.getDecimalFormatSymbols();
        char separator = decimalFormat.getDecimalSeparator();
        return String.valueOf(separator);
    }

    public static int getDecimalsByCurrency(String currency) {
        // Only BTC and ETH, matched exactly and case-sensitively, get 8 decimals; every other code
        // gets 2, and null throws.
        if (!currency.equals("BTC") && !currency.equals("ETH")) {
            return 2;
        }
        return 8;
    }


    public static String shortNumbersString(String input, String str) {
        String retorno = "";
        try {
            // The fraction is cut at the point, not rounded: 1234567.89 with $ gives $1.2mi.
            // Grouped text such as 1,234 fails Long parsing and comes back as str plus the text.
            int indexDecimal = input.indexOf(".");
            if (indexDecimal != -1) {
                input = input.substring(0, indexDecimal);
            }
            retorno = shortNumbers(Long.valueOf(input), str);
        } catch (NumberFormatException e) {
            retorno = str + input;
        } catch (NullPointerException e) {
            retorno = "N/A";
        }

        return retorno;
    }

    public static String shortNumbers(float value, String str) {
        // The cast drops the fraction toward zero, maps NaN to 0 and clamps values beyond the long
        // range.
        return shortNumbers((long)value, str);
    }

    /**
     * Sorted by threshold so floorEntry picks the largest power of a thousand not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "mi");
        suffixes.put(1_000_000_000L, "bi");
        suffixes.put(1_000_000_000_000L, "tri");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }
    private static String shortNumbers(long value, String str) {
        // Long.MIN_VALUE has no positive counterpart, so it moves up by one before the sign is
        // split off; negatives then get the minus ahead of str, as in -$1.5k for -1500.
        if (value == Long.MIN_VALUE) return shortNumbers(Long.MIN_VALUE + 1, str);
        if (value < 0) return "-" + shortNumbers(-value, str);
        if (value < 1000) return str + Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1234567 gives 12, shown as
        // 1.2mi, and 15300 gives 153. A decimal shows only when the whole part is one digit and
        // the tenths digit is not zero, so 153 prints as 15k and 1000 as 1k.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? str + (truncated / 10d) + suffix : str + (truncated / 10) + suffix;
    }
}
