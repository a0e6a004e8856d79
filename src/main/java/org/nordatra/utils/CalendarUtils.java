package org.nordatra.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates and times as the app sends and shows them. */
public class CalendarUtils {

    /** Whether the date falls on the current calendar day, in the phone's time zone. */
    public static boolean isToday(java.util.Date date) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTime(date);
        return now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)
                && now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The current UTC time in seconds, as text. */
    public static String getUtcTimeStampAsString() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** The server's date and time with its zone offset, e.g. 2024-05-01T12:00:00+0300; a new format each call. */
    public static SimpleDateFormat getDateFormatServerZ() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }
}
