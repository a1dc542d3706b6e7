/*
 * Builds a HisoricoResponse from a history object keyed by hour strings, taking USD prices for a
 * 24-hour window that ends at the current UTC hour moved two hours ahead. getTimeToStart reads the
 * UTC clock and derives the window's end (hour, day, month, year) and its start day, one day
 * earlier. deserializarHistricoDeJson walks every hour between those two points, builds the key
 * for each hour and looks it up. deserialize lets a plain Gson fill the other fields and then sets
 * the list.
 */
package com.garvarex.saul.coinmarketcap.RestApi.Coins14days;

import debug.DebugLog;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HisoricoResponse;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HistoricoModelo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Coins14daysDeserializador implements JsonDeserializer<HisoricoResponse> {

    private ArrayList<HistoricoModelo> deserializarHistricoDeJson(JsonObject history) {


        ArrayList<HistoricoModelo> historicoResponseArray = new ArrayList<>();

        int[] timeToStart = getTimeToStart();

        int hoursToStart = timeToStart[0];
        // The window begins one hour after the end hour on the start day. With end hour 12, the
        // first day covers hours 13..23 and the last day covers 0..12, 24 keys in all. An end hour
        // of 23 makes this 24, which leaves the first day empty while the last day covers 0..23.
        int hour = timeToStart[1] + 1;
        int day = timeToStart[2];
        int dayToStart = timeToStart[3];
        int month = timeToStart[4];
        int monthToStart = timeToStart[5];
        int year = timeToStart[6];
        int yearToStart = timeToStart[7];

        int noexception = 0;


        int endhour = 23;

        for (int y = yearToStart; y <= year; y++) {


            for (int m = (y == yearToStart ? monthToStart : 1); m <= (y == year ? month : 12); m++) {

                // Only the start day of the start month begins at dayToStart, and only the end
                // month's days stop at day. For example, a start of 28-2 and an end of 1-3 visit
                // 28 Feb and then 1 Mar.
                for (int d = (y == yearToStart && m == monthToStart ? dayToStart : 1); d <= (y == year && m == month ? day : dayToStart); d++) {

                    for (int h = hour; h <= endhour; h++) {

                        String hourString;
                        String dayString;

                        if (h < 10) {

                            hourString = "0" + String.valueOf(h);

                        } else {

                            hourString = String.valueOf(h);
                        }

                        if (d < 10) {

                            dayString = "0" + String.valueOf(d);

                        } else {

                            dayString = String.valueOf(d);
                        }

                        // Keys take the form hour-day-month-year, with two-digit hour, day and
                        // month; e.g. h=13, d=14, m=3, y=2019 gives "13-14-03-2019".
                        String timestamp = hourString + "-" + dayString + "-" + (m < 10 ? "0" + m : String.valueOf(m)) + "-" + y;

                        try {
                            // JsonObject.get returns null for an absent member. A missing hour, or
                            // a missing price, usd or timestamp member, therefore throws
                            // NullPointerException, and the catch below skips that hour, so the
                            // list can hold fewer than 24 entries.
                            JsonObject data = history.get(timestamp).getAsJsonObject();
                            JsonObject priceArray = data.getAsJsonObject("price");
                            // The stored time comes from the entry's own timestamp member,
                            // multiplied by 1000, not from the key string.
                            double date = data.get("timestamp").getAsDouble() * 1000;
                            float precio = priceArray.get("usd").getAsFloat();

                            HistoricoModelo historicoModelo = new HistoricoModelo();
                            historicoModelo.setPrecio(precio);
                            historicoModelo.setTimestamp(date);

                            noexception++;
                            String s1 = "Noexcepciones = " + noexception + " -- " + timestamp;
                            DebugLog.log();

                            historicoResponseArray.add(historicoModelo);
                        } catch (NullPointerException e) {


                            String s = "excepciones = " + timestamp;
                            DebugLog.log();

                        }

                    }
                    // These are reset only after the first visited day, so every later day runs
                    // from hour 0 up to the end hour instead of from the start hour up to 23.
                    hour = 0;
                    endhour = hoursToStart;
                }

            }
        }


        DebugLog.log();

        return historicoResponseArray;
    }


    // Returns {hoursToStart, hour, day, dayToStart, month, monthToStart, year, yearToStart}
    private int[] getTimeToStart() {


        // Fixed character offsets assume the yyyy-MM-dd HH:mm:ss layout; e.g. "2019-03-15
        // 10:20:00" gives year 2019, month 3, day 15 and hours 10.
        String date = CoinsDetailsActivity.getUTCdatetimeAsString(); // yyyy-MM-dd HH:mm:ss

        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7));
        int day = Integer.parseInt(date.substring(8, 10));
        int hours = Integer.parseInt(date.substring(11, 13));
        boolean is30DaysMonth = false;
        boolean is31DaysMonth = false;
        boolean isFebruary = false;

        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            is31DaysMonth = true;
        } else if (month == 2) {

            isFebruary = true;
        } else {
            is30DaysMonth = true;
        }

        // The hour is moved two hours ahead. Past 23 it wraps and the day advances, rolling the
        // month after day 31, 30 or 28 according to month length, and the year after month 12;
        // e.g. 23:00 on 31-12 becomes 01:00 on 1-1 of the next year.
        hours = hours + 2;
        if (hours > 23) {
            hours = hours - 24;
            day++;

            if (day > 31 && is31DaysMonth) {

                month++;
                day = 1;
            } else if (day > 30 && is30DaysMonth) {

                month++;
                day = 1;
            } else if (day > 28 && isFebruary) {

                month++;
                day = 1;
            }

            if (month > 12) {

                year++;
                month = 1;
                day = 1;
            }
        }

        String dayMonthYear = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
        DebugLog.log();
        // The start is the day before the end day. When that falls to 0, the previous month is
        // taken, with December wrapping into the prior year, and the start day becomes that
        // month's last day (31, 30 or 28); e.g. an end of 1-3 gives a start of 28-2.
        int dayToStart = day - 1;
        int monthToStart = month;
        int yearToStart = year;

        if (dayToStart < 1) {
            monthToStart = monthToStart - 1;
            if (monthToStart < 1) {
                monthToStart = 12;
                yearToStart--;
            }

            is31DaysMonth = false;
            isFebruary = false;
            if (monthToStart == 1 || monthToStart == 3 || monthToStart == 5 || monthToStart == 7 || monthToStart == 8 || monthToStart == 10 || monthToStart == 12) {

                is31DaysMonth = true;
            } else if (monthToStart == 2) {

                isFebruary = true;
            }

            if (is31DaysMonth) {

                dayToStart = 31;
            } else if (!isFebruary) {

                dayToStart = 30;
            } else if (isFebruary) {

                dayToStart = 28;
            }

        }
        String dayMonthYear2 = String.valueOf(dayToStart) + "-" + String.valueOf(monthToStart) + "-" + String.valueOf(yearToStart);
        DebugLog.log();

        // hours fills both of the first two slots. The first becomes the end hour of every later
        // day, and the second, plus one, becomes the first hour of the start day.
        return new int[]{hours, hours, day, dayToStart, month, monthToStart, year, yearToStart};
    }

    @Override
    public HisoricoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // A plain Gson with no adapters fills the remaining fields without re-entering this
        // deserializer. The history member must be a JSON object, because it is read by key.
        HisoricoResponse hp = new Gson().fromJson(json, HisoricoResponse.class);

        ArrayList<HistoricoModelo> historicoResponseArray = deserializarHistricoDeJson(json.getAsJsonObject().getAsJsonObject("history"));

        hp.setHistoricoResponseArray(historicoResponseArray);

        return hp;
    }
}
