package org.nordatra.app.newarch.utils.timeutils

import java.util.Locale

/** Time spans as the countdowns show them. */
object TimeUtils {
    /** Seconds as hours, minutes and seconds of two digits each: 3725 gives "01:02:05". */
    fun secondsToString(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
