package org.nordatra.utils;

/** Dates and times as the app sends and shows them. */
public class CalendarUtils {

    /** The current UTC time in seconds, as text. */
    public static String getUtcTimeStampAsString() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }
}
