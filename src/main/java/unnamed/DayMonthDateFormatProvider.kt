/*
 * Builds a new day-and-month formatter per call from the default locale's best pattern, so field
 * order follows that locale.
 */
package unnamed

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DayMonthDateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        val best =
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMMM")
        return SimpleDateFormat(best, Locale.getDefault())
    }
}
