/*
 * Supplies a SimpleDateFormat for the default locale, built from that locale's best pattern for
 * weekday, day and full month name.
 */
package unnamed

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

internal object DatePatternFormatProvider: () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat {
        return DateFormat.getBestDateTimePattern(
            Locale.getDefault(),
            "EEEEddMMMM"
        ).let { SimpleDateFormat(it, Locale.getDefault()) }
    }

}
