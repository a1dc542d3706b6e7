/*
 * Maps a chart period in days (1, 7, 30, 90, 180, 365, or 0 for all history) to request parameters
 * and a label format. It also computes a start time by subtracting the period from the current
 * time. Every switch returns the same result for 0 as for any unlisted period, so an unexpected
 * period behaves like all history.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.helper;

import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class GlobalDataChartHelper {


    /**
     * Returns the sampling step as text, from "5m" for one day to "1d" for all history, so longer
     * periods get coarser steps.
     */
    public static String calculateIntervalCoinpa(int period) {
        switch (period) {
            case 1:
                return "5m";


            case 7:

                return "10m";


            case 30:
                return "1h";

            case 90:

                return "2h";

            case 180:
                return "6h";

            case 365:
                return "12h";

            case 0:

                return "1d";
        }
        return "1d";
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no caller shares an instance; 30, 90 and 180
     * days all use dd/MMM.
     */
    public static DateFormat getFormatByPeriod(int period) {

        switch (period) {
            case 1:
                // 00:00
                return new SimpleDateFormat("HH:mm");

            case 7:
                return new SimpleDateFormat("EE,dd");

            case 30:
                return new SimpleDateFormat("dd/MMM");

            case 90:
                return new SimpleDateFormat("dd/MMM");

            case 180:
                return new SimpleDateFormat("dd/MMM");

            case 365:
                return new SimpleDateFormat("MMM/yy");

            case 0:
                return new SimpleDateFormat("MMM/yy");
        }
        return new SimpleDateFormat("MMM/yy");
    }


    /**
     * Returns a point count per period: 1000 for most periods, 1008 for 7 days, 1080 for 90 days
     * and 5000 for all history.
     */
    public static int calculateLimitCoinpa(int period) {
        switch (period) {
            case 1:
                return 1000;

         case 7:

                return 1008;


            case 30:
                return 1000;

            case 90:

                return 1080;

            case 180:
                return 1000;

            case 365:
                return 1000;

            case 0:

                return 5000;
        }
        return 5000;
    }

    public static String calculateLimitEntries(int period) {
        switch (period) {
            case 1:
                return "144";


            case 7:

                return "84";


            case 30:
                return "90";

            case 90:

                return "90";

            case 180:
                return "90";

            case 365:
                return "122";

            case 0:

                return "1";
        }
        return "1";
    }

    public static String calculateAggregateEntries(int period) {
        switch (period) {
            case 1:

                return "10";


            case 7:

                return "2";

            case 30:
                return "8";


            case 90:

                return "1";

            case 180:

                return "2";

            case 365:

                return "3";

            case 0:

                return "3";
        }
        return "3";
    }

    public static String calculateTimeStartCoinPa(int period) {

        // Example: for period 7 the start is now minus 7 * 86400000 = 604800000, and that result
        // is divided by 1000 before it is turned into a string.
        return String.valueOf(getPeriods(period, GeneralUtils.getCurrentTimestamp()) / 1000);
    }

    public static long getPeriods(int days, long valor) {
        // The L suffix makes the product a long, so 365 days (31536000000) cannot overflow int;
        // days 0 returns valor unchanged.
        return valor - (days * 86400000L);

    }
}
