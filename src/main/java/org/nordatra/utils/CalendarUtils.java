package org.nordatra.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates and times as the app sends and shows them. */
public class CalendarUtils {

    /** A day as the server writes the tasks' dates, e.g. 2024-05-01. */
    public static final SimpleDateFormat DATEFORMAT_SERVER = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Whether the date falls on the current calendar day, in the phone's time zone. */
    public static boolean isToday(java.util.Date date) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTime(date);
        return now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)
                && now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** A time of day as the lists show it: 24-hour (e.g. 14:05), or 12-hour with AM/PM; a new format each call. */
    public static SimpleDateFormat getTimeFormatter_HH_mm(boolean is24) {
        return new SimpleDateFormat(is24 ? "HH:mm" : "hh:mm a", Locale.getDefault());
    }

    /** The current UTC time in seconds, as text. */
    public static String getUtcTimeStampAsString() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** The server's date and time with its zone offset, e.g. 2024-05-01T12:00:00+0300; a new format each call. */
    public static SimpleDateFormat getDateFormatServerZ() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }

    /** Whether both dates fall on the same calendar day, in the phone's time zone. */
    public static boolean isSameDay(java.util.Date lhs, java.util.Date rhs) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        java.util.Calendar b = java.util.Calendar.getInstance();
        a.setTime(lhs);
        b.setTime(rhs);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** Whether the date falls on the day after today, in the phone's time zone. */
    public static boolean isTomorrow(java.util.Date date) {
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
        return isSameDay(tomorrow.getTime(), date);
    }

    /** The same moment one day later (24 hours, in UTC). */
    public static java.util.Date addOneDay(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    /** A date without time as the phone's country writes it (Russia, the USA, Japan, else day/month/year). */
    public static SimpleDateFormat getSimpleDateFormatForCountry() {
        String pattern;
        switch (Locale.getDefault().getCountry()) {
            case "RU": pattern = "dd.MM.yyyy"; break;
            case "US": pattern = "MM/d/yyyy"; break;
            case "JP": pattern = "yyyy/MM/dd"; break;
            default: pattern = "dd/MM/yyyy"; break;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The same moment one day later, in the phone's time zone. */
    public static java.util.Date getNextDay(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    /** The same moment one day earlier, in the phone's time zone. */
    public static java.util.Date getPreviousDay(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * A date and time as the server writes them (with its zone offset, or "yyyy-MM-dd HH:mm:ss" in the
     * phone's zone); null for an empty or unreadable value.
     */
    public static java.util.Date dateTimeFromString(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return getDateFormatServerZ().parse(value);
        } catch (java.text.ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value);
            } catch (java.text.ParseException e2) {
                return null;
            }
        }
    }

    /** "Today, 12:30" for a time today, else the date as the country writes it and the time; "" for no date. */
    public static String format_today_or_date_plus_time(android.content.Context context, java.util.Date date) {
        if (date == null) return "";
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String day = isToday(date) ? context.getString(org.nordatra.strings.R.string.today)
                : getSimpleDateFormatForCountry().format(date);
        return day + ", " + time;
    }

    /** "1 day", "5 days": the count with its word, in the app's language. */
    public static String getFormattedDays(int days) {
        return org.nordatra.app.App.CONTEXT.getResources().getQuantityString(org.nordatra.app.R.plurals.plurals_days, days, days);
    }

    /** "1 hour", "5 hours". */
    public static String getFormattedHours(int hours) {
        return org.nordatra.app.App.CONTEXT.getResources().getQuantityString(org.nordatra.app.R.plurals.plurals_hours, hours, hours);
    }

    /**
     * A length of time from its seconds, in its two largest parts: "1 day 2 hours", "2 hours 5 minutes",
     * "5 minutes" ("0 minutes" under a minute).
     */
    public static String getFormattedTimeFull(int seconds) {
        int minutes = seconds / 60 % 60;
        int hours = seconds / 3600 % 24;
        int days = seconds / 86400;
        if (days > 0) {
            return hours > 0 ? getFormattedDays(days) + " " + getFormattedHours(hours) : getFormattedDays(days);
        }
        if (hours > 0) {
            return minutes > 0 ? getFormattedHours(hours) + " " + getFormattedMinutes(minutes) : getFormattedHours(hours);
        }
        return getFormattedMinutes(minutes);
    }

    /** "1 minute", "5 minutes". */
    public static String getFormattedMinutes(int minutes) {
        return org.nordatra.app.App.CONTEXT.getResources().getQuantityString(org.nordatra.app.R.plurals.plurals_minutes, minutes, minutes);
    }
}
