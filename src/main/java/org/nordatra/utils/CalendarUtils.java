package org.nordatra.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates and times as the app sends and shows them. */
public class CalendarUtils {

    /** The current UTC time in seconds, as text. */
    public static String getUtcTimeStampAsString() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** The server's date and time with its zone offset, e.g. 2024-05-01T12:00:00+0300; a new format each call. */
    public static SimpleDateFormat getDateFormatServerZ() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }
}
