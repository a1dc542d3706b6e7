/*
 * Maps currency codes to positions in string-array resources, to display symbols, and to a
 * yes-or-no fiat check. Each lookup helper loads one array from the Context's resources and hands
 * it to findPosition, which does a linear exact-match search. getAllNationalCurrencies supplies a
 * fixed comma-separated list of codes.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class CurrencyUtils {


    public static int findCurrencyChartPosition(String currency, Context context) {
        String[] currenciesArray = context.getResources().getStringArray(R.array.chart_currencies_array);
        return findPosition(currenciesArray, currency);
    }

    public static int findCurrencyPortfolioPosition(String currency, Context context) {
        String[] currenciesArray = context.getResources().getStringArray(R.array.currencies_portfolio_array);
        return findPosition(currenciesArray, currency);
    }

    public static int findCurrencyPosition(String currency, Context context) {
        String[] currenciesArray = context.getResources().getStringArray(R.array.all_currencies_array);
        return findPosition(currenciesArray, currency);
    }

    public static int findFiatPosition(String currency, Context context) {
        String[] currenciesArray = context.getResources().getStringArray(R.array.fiat_array);
        return findPosition(currenciesArray, currency);
    }

    /**
     * pos must fall inside the fiat array. Any other value throws ArrayIndexOutOfBoundsException
     * instead of falling back to a default.
     */
    public static String findFiatStringByPos(int pos, Context context) {
        String[] currenciesArray = context.getResources().getStringArray(R.array.fiat_array);
        return currenciesArray[pos];
    }


    /**
     * Returns the index of the first exact, case-sensitive match. A missing code also gives 0, so
     * it can't be told apart from a match at index 0. For example, "XYZ" in {"USD","EUR"} gives 0,
     * the same as "USD". A null lang never matches and also gives 0.
     */
    private static int findPosition(String[] arrayStringLenguanges, String lang) {
        int pos = 0;//default is position zero
        for (int i = 0; i < arrayStringLenguanges.length; i++) {
            if (arrayStringLenguanges[i].equals(lang)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Runs a chain of exact equals tests. A null currency throws NullPointerException on the first
     * test, and any code not listed falls back to "$". Several codes share a symbol: "CAD" and
     * "MXN" both give "$", and "BTC" and "THB" both give "฿". The symbol alone therefore can't
     * recover the code.
     */
    public static String getCurrencySymbol(String currency) {

        String currencySymbol;
        if (currency.equals("USD")) {
            currencySymbol = "$";
        } else if (currency.equals("BTC")) {
            currencySymbol = "฿";
        } else if (currency.equals("ETH")) {
            currencySymbol = "Ξ";
        } else if (currency.equals("EUR")) {
            currencySymbol = "€";
        } else if (currency.equals("MXN")) {
            currencySymbol = "$";
        } else if (currency.equals("CNY")) {
            currencySymbol = "¥";
        } else if (currency.equals("AUD")) {
            currencySymbol = "$";
        } else if (currency.equals("BRL")) {
            currencySymbol = "R$";
        } else if (currency.equals("CAD")) {
            currencySymbol = "$";
        } else if (currency.equals("CHF")) {
            currencySymbol = "Fr.";
        } else if (currency.equals("CLP")) {
            currencySymbol = "$";
        } else if (currency.equals("CZK")) {
            currencySymbol = "Kč";
        } else if (currency.equals("DKK")) {
            currencySymbol = "Kr";
        } else if (currency.equals("GBP")) {
            currencySymbol = "£";
        } else if (currency.equals("HKD")) {
            currencySymbol = "元";
        } else if (currency.equals("HUF")) {
            currencySymbol = "Ft";
        } else if (currency.equals("IDR")) {
            currencySymbol = "Rp";
        } else if (currency.equals("ILS")) {
            currencySymbol = "₪";
        } else if (currency.equals("INR")) {
            currencySymbol = "₹";
        } else if (currency.equals("JPY")) {
            currencySymbol = "¥";
        } else if (currency.equals("KRW")) {
            currencySymbol = "₩";
        } else if (currency.equals("MYR")) {
            currencySymbol = "RM";
        } else if (currency.equals("NOK")) {
            currencySymbol = "kr";
        } else if (currency.equals("NZD")) {
            currencySymbol = "$";
        } else if (currency.equals("PHP")) {
            currencySymbol = "₱";
        } else if (currency.equals("PKR")) {
            currencySymbol = "Rs";
        } else if (currency.equals("PLN")) {
            currencySymbol = "zł";
        } else if (currency.equals("RUB")) {
            currencySymbol = "₽";
        } else if (currency.equals("SEK")) {
            currencySymbol = "kr";
        } else if (currency.equals("SGD")) {
            currencySymbol = "S$";
        } else if (currency.equals("THB")) {
            currencySymbol = "฿";
        } else if (currency.equals("TRY")) {
            currencySymbol = "₺";
        } else if (currency.equals("TWD")) {
            currencySymbol = "NT$";
        } else if (currency.equals("ZAR")) {
            currencySymbol = "R";
        } else currencySymbol = "$";


        return currencySymbol;
    }
    /**
     * <p>
     * check if the currency is a fiat national currency (find at R.array.fiat_array).
     * </p>
     *
     * @param currency the currency to check
     */
    public static boolean isAFiatCurrency(String currency, Context context){
        // Reloads the array on every call and stops at the first match. A null currency throws
        // NullPointerException as soon as the array has at least one entry.
        String [] fiatCurrencies = context.getResources().getStringArray(R.array.fiat_array);
        for(String fiat : fiatCurrencies){
            if(currency.equals(fiat)){
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same first-match, default-zero rule as the array version, but to an ArrayList. A
     * null element met before the match throws NullPointerException.
     */
    public static int findPosition(ArrayList<String> currenciesArray, String currency) {
        int pos = 0;//default is position zero
        for (int i = 0; i < currenciesArray.size(); i++) {
            if (currenciesArray.get(i).equals(currency)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns a fixed comma-separated list with no spaces. It starts with BTC and ETH and has no
     * USD entry, so splitting it on commas gives 33 codes.
     */
    public static String getAllNationalCurrencies(){
        return "BTC,ETH,AUD,BRL,CAD,CHF,CLP,CNY,CZK,DKK,EUR,GBP,HKD,HUF,IDR,ILS,INR,JPY,KRW,MXN,MYR,NOK,NZD,PHP,PKR,PLN,RUB,SEK,SGD,THB,TRY,TWD,ZAR";
    }


}
