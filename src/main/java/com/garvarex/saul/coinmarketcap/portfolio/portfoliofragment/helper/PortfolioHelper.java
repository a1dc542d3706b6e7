/*
 * Sorts a portfolio list in place, in ascending order, either by pair name ignoring case or by the
 * numeric value of the holdings, profit or profit-change strings. The caller's list instance is
 * reordered, so an adapter holding that same list shows the new order once it is notified.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.helper;

import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PortfolioHelper {

    public static void sortByName(ArrayList<PortfolioEntity> portaArray){

        Collections.sort(portaArray, new Comparator<PortfolioEntity>() {
            @Override
            public int compare(PortfolioEntity left, PortfolioEntity right) {
                // compareToIgnoreCase makes "btc/usd" and "BTC/USD" equal. Collections.sort is
                // stable, so such entries keep their previous relative order.
                return left.getPair().compareToIgnoreCase(right.getPair());
            }
        });
    }

    public static void sortByHoldings(ArrayList<PortfolioEntity> portaArray){

        Collections.sort(portaArray, new Comparator<PortfolioEntity>() {
            // Both fields are overwritten on every compare call, so no value carries over from one
            // comparison to the next.
            double v1, v2;
            @Override
            public int compare(PortfolioEntity left, PortfolioEntity right) {

                // The strings are parsed on every comparison. A null string throws
                // NullPointerException and non-numeric text throws NumberFormatException, which
                // aborts the whole sort.
                v1 = Double.parseDouble(left.getHoldingsUsd());
                v2 = Double.parseDouble(right.getHoldingsUsd());

                return Double.compare(v1, v2);
            }
        });
    }

    public static void sortByProfits$(ArrayList<PortfolioEntity> portaArray){

        Collections.sort(portaArray, new Comparator<PortfolioEntity>() {
            double v1, v2;
            @Override
            public int compare(PortfolioEntity left, PortfolioEntity right) {
                v1 = Double.parseDouble(left.getProfits());
                v2 = Double.parseDouble(right.getProfits());

                // Ascending order: a profit of "-5.2" sorts before "3" because
                // Double.compare(-5.2, 3.0) is negative.
                return Double.compare(v1, v2);
            }
        });
    }

    public static void sortByProfitsPercentage(ArrayList<PortfolioEntity> portaArray){

        Collections.sort(portaArray, new Comparator<PortfolioEntity>() {
            double v1, v2;
            @Override
            public int compare(PortfolioEntity left, PortfolioEntity right) {
                v1 = Double.parseDouble(left.getProfitsChange());
                v2 = Double.parseDouble(right.getProfitsChange());

                return Double.compare(v1, v2);
            }
        });
    }
}
