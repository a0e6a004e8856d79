package unnamed

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/** A route's time span as the device writes times, "08:10 - 08:45". */
class RouteTimeFormatter(private val context: Context) {
    fun format(start: Date, end: Date): String {
        val format = DateFormat.getTimeFormat(context)
        return "${format.format(start)} - ${format.format(end)}"
    }
}
