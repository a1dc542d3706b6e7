/*
 * Small null-safe string helpers for display text.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

public class StringsUtils {

    public static String checkForNullString(String param1, String param2, String addedText){
        if(param1==null)
            return param2;
        else
            return param1+addedText;
    }

    public static String checkForNullStrings(String value){
        if(value==null || value.equals(""))
            return "N/A";
        else
            return value;
    }

    public static String split(String value, String simbolToSplit){
        // The separator is a regular expression. For example, split("BTC-USD","-") gives "BTC",
        // and text without the separator is returned whole.
        return value.split(simbolToSplit)[0];
    }
}
