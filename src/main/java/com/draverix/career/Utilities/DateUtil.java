/*
 * Date helpers: a check of the stored token expiry against the current time, and today's date as
 * year-month-day text.
 */
package com.draverix.career.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Reads the Date.toString() text that the presenters store as tokenExpireDate; true while that
     * moment lies ahead, false when it has passed or can't be read.
     */
    public static boolean checkValidToken(String tokenExpireDate) {
        try {
            // Uses Locale.US so weekday and month names parse as English on any device. The zzz
            // pattern reads the zone name that Date.toString writes.
            Date expireDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(tokenExpireDate);
            return expireDate.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static String getCurrentDate() {
        // Formats the date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
