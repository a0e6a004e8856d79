package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A day as the backend's history takes it: the phone's local date, yyyy-MM-dd. */
object ServerDateFormatter {
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(time))
}
