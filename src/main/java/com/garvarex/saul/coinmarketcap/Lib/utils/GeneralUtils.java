/*
 * Formats and parses timestamps and ISO-style date strings, and shows toasts. Parse failures are
 * printed and turned into fallback values ("N/A" or 0) instead of being thrown. The
 * timeStampToDate overloads differ in unit: the long one takes seconds and the double one takes
 * milliseconds.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class GeneralUtils {


    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static String ISODate(String isoDate) {

        try {

            // Parsing uses the default time zone and stops after the milliseconds, so a trailing
            // zone letter is ignored. For example, "2018-03-05T14:07:00.000Z" becomes "Mar/05 -
            // 14:07 PM" in an English locale.
            final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
            final String NEW_FORMAT = "MMM/dd - HH:mm a";

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.getDefault());
            Date d = sdf.parse(isoDate);

            // The same formatter is reused with the output pattern, so parsing and formatting
            // share one locale and one zone.
            sdf.applyPattern(NEW_FORMAT);
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }

    public static long ISODateToLong(String isoDate) {

        // drop the trailing zone designator
        isoDate = isoDate.substring(0, isoDate.length() - 1);

        // The substring above always removes the last character, and an empty string throws
        // StringIndexOutOfBoundsException there.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        try {

            TimeZone tz = isoFormat.getTimeZone();
            // Parsing in UTC gives epoch milliseconds that don't depend on the device zone. For
            // example, "2018-03-05T14:07:00Z" loses its Z and yields 1520258820000. A failed parse
            // returns 0.
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date dti = isoFormat.parse(isoDate);
            isoFormat.setTimeZone(tz);
            return dti.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;


    }

    /**
     * Treats the double as milliseconds and truncates any fraction. Unlike the long overload, it
     * does not multiply by 1000.
     */
    public static String timeStampToDate(double timestamp) {
        return timeStampToDateS((long) timestamp);
    }


    private static String timeStampToDateS(long timestamp) {

        Date date = new Date(timestamp);
        return DateFormat.getDateTimeInstance().format(date);
    }

    /**
     * Takes seconds: 1520258820 becomes 1520258820000 ms before it is formatted in the default
     * locale and zone.
     */
    public static String timeStampToDate(long timestamp) {
        return timeStampToDateS(timestamp * 1000L);
    }


    public static String timeStampToDateInHours(long timestamp) {

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a");
        String dateText = sdf.format(date);
        return dateText;
    }

    public static String timeStampCustomFormat(long timestamp, String timeformat) {

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(timeformat);
        String dateText = sdf.format(date);
        return dateText;
    }

    public static void showToast(Context context, int msgResource) {
        showToast(context, msgResource, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int msgResource, int duration) {
        // A NullPointerException raised while building or showing the toast is printed and
        // swallowed, so callers never see it.
        try {
            Toast.makeText(context, msgResource, duration).show();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        try {
            Toast.makeText(context, msg, duration).show();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    public static String getDatePhone() {
        Date date = new GregorianCalendar().getTime();
        return DateFormat.getDateTimeInstance().format(date);
    }


}
