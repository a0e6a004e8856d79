/*
 * Static helpers that compare calendar days, parse and format dates, build a UTC offset label and
 * render durations and plural counts from Android resources. Several methods share two static
 * calendars and static SimpleDateFormat objects, setting the time zone they need on each call, so
 * a zone left by one call stays until another method changes it. Per-thread caches, keyed weakly
 * by Thread, give each thread its own SimpleDateFormat per pattern. clockOffsetMs shifts "now" in
 * the server-relative checks and in the offset label.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;
import org.nordatra.strings.R;

public class DateTimeUtils {
    /**
     * Subtracted from System.currentTimeMillis() wherever a server-side "now" is needed, and from
     * the zone offset in getUtcOffsetString.
     */
    public static int clockOffsetMs = 0;

    /**
     * isoDateTimeFormat is also the template that getThreadDateTimeFormat clones for each thread.
     */
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
    public static final SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.US);
    public static final TimeZone moscowZone = TimeZone.getTimeZone("Europe/Moscow");
    /**
     * Weak keys let a thread's entry disappear once that Thread object becomes unreachable.
     */
    private static WeakHashMap<Thread, SimpleDateFormat> formatsByThread = new WeakHashMap<>();
    private static WeakHashMap<Thread, HashMap<String, SimpleDateFormat>> patternFormatsByThread = new WeakHashMap<>();

    public static final Calendar calendar = Calendar.getInstance();
    /**
     * A clone, so it is a separate Calendar that can hold a different time and zone from calendar.
     */
    public static final Calendar shiftedCalendar = (Calendar) calendar.clone();

    public static TimeZone utcZone = TimeZone.getTimeZone("UTC");

    /**
     * Reads year and day of year in each calendar's own zone; the calendars are not changed. Day
     * 365 of one year and day 1 of the next differ by year, so the result is false.
     */
    public static boolean isSameDay(Calendar lhs, Calendar rhs) {

        return
                lhs.get(Calendar.YEAR) == rhs.get(Calendar.YEAR) &&
                        lhs.get(Calendar.DAY_OF_YEAR) == rhs.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Uses the shared calendars, first set to the default zone. Several other methods leave
     * them in UTC.
     */
    public static boolean isSameDayOfDates(Date lhs, Date rhs) {
        calendar.setTimeZone(TimeZone.getDefault());
        shiftedCalendar.setTimeZone(TimeZone.getDefault());
        // Both shared calendars now hold the caller's dates in the default zone, replacing
        // whatever times and zones earlier calls set.
        calendar.setTime(lhs);
        shiftedCalendar.setTime(rhs);
        return isSameDay(calendar, shiftedCalendar);
    }

    public static boolean isSameDayByPattern(Date lhs, Date rhs) {
        // A new formatter on each call uses the default zone and locale, so the result is equal
        // yyyyMMdd strings in local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String lhsLabel = sdf.format(lhs);
        String rhsLabel = sdf.format(rhs);
        return lhsLabel.equals(rhsLabel);
    }

    public static boolean isSameDayAsServerNow(Date lhs) {
        // Fresh calendars in the default zone leave the shared calendars untouched.
        Calendar lhsCalendar = Calendar.getInstance();
        lhsCalendar.setTime(lhs);

        Calendar rhsCalendar = Calendar.getInstance();
        // Server now is the device clock minus clockOffsetMs.
        rhsCalendar.setTime(new Date(System.currentTimeMillis() - DateTimeUtils.clockOffsetMs));

        return isSameDay(lhsCalendar, rhsCalendar);
    }

    public static boolean isSameDayAsUtcNow(Date date) {
        shiftedCalendar.setTimeZone(utcZone);
        shiftedCalendar.setTimeInMillis(System.currentTimeMillis());
        shiftedCalendar.setTimeZone(TimeZone.getDefault());
        // No clockOffsetMs is applied here, and isoDateFormat formats in the zone the last
        // parseDateInZone call set, the default zone until then.
        return isoDateFormat.format(shiftedCalendar.getTime()).equals(isoDateFormat.format(date));
    }

    /**
     * Compares the year and day of year, in the default zone, of date and of server now plus one
     * UTC day.
     */
    public static boolean isTomorrow(Date date) {
        calendar.setTimeZone(utcZone);
        calendar.setTime(date);
        shiftedCalendar.setTimeZone(utcZone);
        shiftedCalendar.setTime(new Date(System.currentTimeMillis() - clockOffsetMs));
        // Adding a day of year in UTC rolls over the year when needed, so the last day of a year
        // plus one becomes day 1 of the next.
        shiftedCalendar.add(Calendar.DAY_OF_YEAR, 1);
        // isSameDayOfDates resets both shared calendars to the default zone before comparing.
        return isSameDayOfDates(date, shiftedCalendar.getTime());
    }

    public static boolean isWithinNextDay(Calendar lhsCalendar, Calendar rhsCalendar) {
        // The clone keeps the caller's rhsCalendar unchanged; 24 hours of elapsed time are added,
        // not one calendar day.
        Calendar copyCalendar = (Calendar) rhsCalendar.clone();
        copyCalendar.add(Calendar.HOUR, 24);
        return isSameDay(lhsCalendar, copyCalendar);
    }

    public static boolean isTomorrowDayOfYear(Date date) {
        calendar.setTimeZone(utcZone);
        calendar.setTime(date);
        shiftedCalendar.setTimeZone(utcZone);
        shiftedCalendar.setTime(new Date(System.currentTimeMillis() - clockOffsetMs));
        // The date is moved forward one UTC day and compared with server now, so the result is
        // true when the date falls on the UTC day before now.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.get(Calendar.DAY_OF_YEAR) == shiftedCalendar.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == shiftedCalendar.get(Calendar.YEAR);
    }

    public static Date startOfDay(Date d) {
        // A new GregorianCalendar works in the default zone, so the result is local midnight of
        // that day.
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date parseDate(String str) {
        return parseDateInZone(str, TimeZone.getDefault());
    }


    public static Date parseDateInZone(String str, TimeZone zone) {
        Date d;
        try {
            // The zone set here stays on the shared isoDateFormat for later parses and for
            // isSameDayAsUtcNow.
            isoDateFormat.setTimeZone(zone);
            // SimpleDateFormat.parse ignores text after a valid prefix; a ParseException yields
            // null rather than an exception.
            d = isoDateFormat.parse(str);
        } catch (ParseException e) {
            d = null;
        }
        return d;
    }

    public static Date parseIsoDateTime(String str) {
        Date d;
        try {
            // The Z letter expects an RFC 822 offset such as +0300 after the time; a mismatch
            // returns null.
            d = isoDateTimeFormat.parse(str);
        } catch (ParseException e) {
            d = null;
        }
        return d;
    }

    public static String formatDateTime(Context context, Date date) {
        calendar.setTimeZone(utcZone);
        calendar.setTime(date);
        shiftedCalendar.setTimeZone(utcZone);
        shiftedCalendar.setTimeInMillis(System.currentTimeMillis());

        // The day comparison uses UTC and the device clock without clockOffsetMs, while both time
        // and day-month texts use formats set to the default zone.
        return
                "" + (
                        isSameDay(calendar, shiftedCalendar) ?
                                context.getString(R.string.childdetails_08, getTimeFormat(true).format(date)) :
                                context.getString(R.string.childdetails_09, getDayMonthFormat().format(date), getTimeFormat(true).format(date))
                );
    }

    private static Context getContext() {
        // The Context comes from the Koin container, so every resource-based method here needs
        // Koin to be started.
        return KoinJavaComponent.get(Context.class);
    }

    /**
     * Uses the current offset, daylight saving included, minus clockOffsetMs. The total is rounded
     * to the nearest multiple of 15 minutes. For example, 20,700,000 ms gives 5
     * h 45 min, "+05:45", and -12,600,000 ms gives -3 h -30 min, "-03:30".
     */
    public static String getUtcOffsetString() {
        int gmtOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) - DateTimeUtils.clockOffsetMs;
        int totalMinutes = (int) (Math.round(gmtOffset / (double) TimeUnit.MINUTES.toMillis(15)) * 15);
        int utcOffsetHours = totalMinutes / 60;
        int utcOffsetMinutes = totalMinutes % 60;
        // Java's % keeps the dividend's sign, so -210 minutes gives hours -3 and minutes -30; abs
        // turns the latter into 30 for printing.
        utcOffsetMinutes = (Math.abs(utcOffsetMinutes) / 15) * 15;

        StringBuilder sb = new StringBuilder();

        sb.append(utcOffsetHours >= 0 ? '+' : '-');
        utcOffsetHours = Math.abs(utcOffsetHours);
        // Pads to two digits, so 5 prints as "05".
        if (utcOffsetHours < 10)
            sb.append('0');
        sb.append(utcOffsetHours);
        sb.append(':');

        if (utcOffsetMinutes < 10)
            sb.append('0');

        sb.append(utcOffsetMinutes);

        return sb.toString();
    }

    /**
     * Synchronized on the class; each thread clones isoDateTimeFormat once, taking the zone it had
     * at that moment, and keeps that clone.
     */
    public static synchronized SimpleDateFormat getThreadDateTimeFormat() {
        Thread thread = Thread.currentThread();
        SimpleDateFormat f = formatsByThread.get(thread);
        if (f == null) {
            formatsByThread.put(thread, f = (SimpleDateFormat) isoDateTimeFormat.clone());
        }

        return f;
    }

    /**
     * Кэш форматов по паттерну для текущего потока.
     */
    private static synchronized HashMap<String, SimpleDateFormat> getPatternCache() {
        Thread currentThread = Thread.currentThread();
        HashMap<String, SimpleDateFormat> patterns = patternFormatsByThread.get(currentThread);
        if (patterns == null) {
            // Only finding the thread's map is synchronized; the map itself is then read and
            // written by its owning thread without the lock.
            patternFormatsByThread.put(currentThread, patterns = new HashMap<>());
        }
        return patterns;
    }

    public static SimpleDateFormat getDayMonthFormat() {
        String currentCountry = CountryUtils.getCurrentCountry();
        String formatPattern;
        // Switching on a String throws NullPointerException when getCurrentCountry returns null;
        // any value other than "usa" takes the day-first pattern.
        switch (currentCountry) {
            case "usa": {
                formatPattern = "MMM d";
                break;
            }
            default: {
                formatPattern = "d MMM";
                break;
            }
        }

        // Both getPatternCache calls return the same map for the current thread, so the new format
        // is cached for later calls.
        SimpleDateFormat f = getPatternCache().get(formatPattern);
        if (f == null) {
            getPatternCache().put(formatPattern, f = new SimpleDateFormat(formatPattern));
        }
        // The zone is reset on each call because callers receive the cached object itself and may
        // have changed its zone.
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }

    public static SimpleDateFormat getDayMonthNameFormat() {
        String currentCountry = CountryUtils.getCurrentCountry();
        String formatPattern;

        switch (currentCountry) {
            case "usa":
                // MMMM gives full month names, unlike MMM in getDayMonthFormat.
                formatPattern = "MMMM d";
                break;
            default:
                formatPattern = "d MMMM";
                break;
        }

        SimpleDateFormat f = getPatternCache().get(formatPattern);
        if (f == null) {
            getPatternCache().put(formatPattern, f = new SimpleDateFormat(formatPattern));
        }
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }



    public static SimpleDateFormat getDateFormatForCountry() {
        String currentCountry = CountryUtils.getCurrentCountry();
        String formatPattern;
        // Four patterns: "russia", "usa" and "japan" each get their own, and every other value
        // gets day/month/year with slashes.
        switch (currentCountry) {
            case "russia": {
                formatPattern = "dd.MM.yyyy";
                break;
            }
            case "usa": {
                formatPattern = "MM/d/yyyy";
                break;
            }
            case "japan": {
                formatPattern = "yyyy/MM/dd";
                break;
            }
            default: {
                formatPattern = "dd/MM/yyyy";
                break;
            }
        }

        SimpleDateFormat f = getPatternCache().get(formatPattern);
        if (f == null) {
            getPatternCache().put(formatPattern, f = new SimpleDateFormat(formatPattern));
        }
        f.setTimeZone(TimeZone.getDefault());

        return f;
    }

    /**
     * Argument order does not matter. The gap between local midnights is divided by 86,400,000 ms
     * and rounded.
     */
    public static int daysBetween(Date d1, Date d2) {
        // Across a daylight saving change the gap between local midnights is 23 or 25 hours;
        // 82,800,000 / 86,400,000 = 0.958 rounds to 1.
        return (int) Math.round(Math.abs(startOfDay(d2).getTime() - startOfDay(d1).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static String formatMinutesBold(int minutes) {
        // Wraps the plural text in literal [b] and [/b] markers.
        return "[b]" + formatMinutesPlural(minutes) + "[/b]";
    }

    public static String formatSecondsBold(int seconds) {
        return "[b]" + formatSecondsPlural(seconds) + "[/b]";
    }

    public static String formatDaysPlural(int daysCount) {
        // getQuantityString picks the plural form from the count and also substitutes the count as
        // the format argument.
        return getContext().getResources().getQuantityString(R.plurals.plurals_days, daysCount, daysCount);
    }

    public static String formatHoursPlural(int hoursCount) {
        return getContext().getResources().getQuantityString(R.plurals.plurals_hours, hoursCount, hoursCount);
    }

    public static String formatMinutesPlural(int minutesCount) {
        return getContext().getResources().getQuantityString(R.plurals.plurals_minutes, minutesCount, minutesCount);
    }

    public static String formatSecondsPlural(int secondsCount) {
        return getContext().getResources().getQuantityString(R.plurals.plurals_seconds, secondsCount, secondsCount);
    }

    public static String formatDuration(int valueInSeconds, boolean smallSeconds) {
        return formatDurationFull(valueInSeconds, smallSeconds, false);
    }

    public static String formatDurationFull(int valueInSeconds, boolean smallSeconds, boolean smallMinutes) {
        String[] timeUnits = {getContext().getString(R.string.app_stat_time_unit_hour),
                getContext().getString(smallMinutes ? R.string.app_stat_time_unit_m : R.string.app_stat_time_unit_min),
                getContext().getString(R.string.app_stat_time_unit_sec)};
        // For 3725 seconds: hours 1, remainder 125, minutes 2, seconds 5, giving the hour part
        // then the minute part, with no seconds.
        int hours = valueInSeconds / 3600;
        int remainder = valueInSeconds % 3600;
        int minutes = remainder / 60;
        int seconds = remainder % 60;

        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            // U+00A0 is a non-breaking space, keeping each number on the same line as its unit.
            sb.append(String.format("%d\u00A0%s", hours, timeUnits[0]));
            if (minutes > 0) {
                sb.append("\u00A0");
            }
        }

        if (minutes > 0) {
            sb.append(String.format("%d\u00A0%s", minutes, timeUnits[1]));
        }

        // Seconds appear only when hours and minutes are both zero and smallSeconds is true, so 0
        // seconds with smallSeconds false returns an empty string.
        if (hours == 0 && minutes == 0 && smallSeconds) {
            sb.append(String.format("%d\u00A0%s", seconds, timeUnits[2]));
        }
        return sb.toString();
    }

    public static String formatDurationShort(int valueInSeconds) {
        int hours = valueInSeconds / 3600;
        int remainder = valueInSeconds % 3600;
        int minutes = remainder / 60;

        StringBuilder sbDuration = new StringBuilder();

        if (hours > 0) {
            sbDuration.append(formatHoursPlural(hours) + " ");
        }

        // When hours is positive the minutes part is always added, so 3600 seconds gives the hour
        // text followed by the minute text for 0.
        if (hours > 0 || minutes > 0) {
            sbDuration.append(formatMinutesPlural(minutes));
        }

        if (hours == 0 && minutes == 0) {
            // Below one minute the full seconds count is shown, e.g. 45 seconds gives the plural
            // text for 45.
            sbDuration.append(formatSecondsPlural(valueInSeconds));
        }

        // Every ordinary space, including those inside the resource texts, becomes a non-breaking
        // space.
        return sbDuration.toString().replaceAll(" ", "\u00A0");
    }

    public static Date addOneDay(Date date) {
        // In UTC a calendar day is always 24 hours, so the step does not depend on the local
        // zone's daylight saving.
        calendar.setTimeZone(utcZone);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static Date subtractOneDay(Date date) {
        calendar.setTimeZone(utcZone);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    public static SimpleDateFormat getDateFormatWithYear() {
        String currentCountry = CountryUtils.getCurrentCountry();
        String formatPattern;
        switch (currentCountry) {
            case "usa": {
                formatPattern = "MMM dd, yyyy";
                break;
            }
            case "japan": {
                // The Japanese pattern holds literal year, month and day characters between the
                // numbers.
                formatPattern = "yyyy年MM月dd日";
                break;
            }
            default: {

                formatPattern = "dd MMM yyyy";
                break;
            }
        }

        SimpleDateFormat f = getPatternCache().get(formatPattern);
        if (f == null) {
            getPatternCache().put(formatPattern, f = new SimpleDateFormat(formatPattern));
        }
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }

    public static SimpleDateFormat getTimeFormat(boolean is24FormatEnabled) {
        String pattern;
        // With the system in 24-hour mode the parameter is ignored; otherwise true adds the am/pm
        // marker and false leaves it out.
        switch (getHourFormatType()) {
            case HOUR_FORMAT_24:
                pattern = "HH:mm";
                break;
            default:
                pattern = is24FormatEnabled ? "h:mm a" : "h:mm";
                break;
        }
        SimpleDateFormat f = getPatternCache().get(pattern);
        if (f == null) {
            getPatternCache().put(pattern, f = new SimpleDateFormat(pattern));
        }
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }

    public static String getHourFormatType() {
        // Returns "24" or "12" from the system's 24-hour setting for the Koin Context.
        return android.text.format.DateFormat.is24HourFormat(DateTimeUtils.getContext())
                ? HOUR_FORMAT_24 :
                HOUR_FORMAT_12;
    }

    private static final String HOUR_FORMAT_12 = "12";
    private static final String HOUR_FORMAT_24 = "24";

    public static SimpleDateFormat getBestTimeFormat() {
        // The "HHmm" skeleton lets the platform choose the locale's preferred hour and minute
        // layout; a new format is built on each call, not cached.
        String pattern = android.text.format.DateFormat
                .getBestDateTimePattern(Locale.getDefault(), "HHmm");
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
