package com.garvarex.saul.coinmarketcap.cryptocalendar.helper;

import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;

import java.util.ArrayList;

public class CryptoCalendarHelper {

    /**
     * The ids as the request takes them: {1, 4} gives "1,4".
     */
    public static String transformCategoriesToStringNumbers(ArrayList<Integer> categoriesId) {
        StringBuilder text = new StringBuilder();
        for (Integer id : categoriesId) {
            if (text.length() > 0) text.append(",");
            text.append(id);
        }
        return text.toString();
    }

    /**
     * An event's coins as "name (symbol)", comma separated.
     */
    public static String getAllCoinsForCardView(ArrayList<CryptoCalendarCoinsEntity> coins) {
        StringBuilder text = new StringBuilder();
        for (CryptoCalendarCoinsEntity coin : coins) {
            if (text.length() > 0) text.append(", ");
            text.append(coin.getName()).append(" (").append(coin.getSymbol()).append(")");
        }
        return text.toString();
    }
}
