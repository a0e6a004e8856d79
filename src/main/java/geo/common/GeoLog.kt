package geo.common

import android.util.Log

/** The parts of the location collector a log line comes from; each is the line's tag. */
enum class LogCategory { GENERAL, TRIGGER, LISTENING }

/** The location collector's logger: Android's log, tagged "Geo" and the line's category. */
object GeoLog {
    fun d(category: LogCategory, message: String) {
        Log.d(tag(category), message)
    }

    fun i(category: LogCategory, message: String) {
        Log.i(tag(category), message)
    }

    fun e(category: LogCategory, message: String) {
        Log.e(tag(category), message)
    }

    private fun tag(category: LogCategory) = "Geo${category.name.lowercase().replaceFirstChar { it.uppercase() }}"
}
