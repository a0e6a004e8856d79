/*
 * Converts a log record into a CSV row model, formatting the date as text and the numeric priority
 * as its android.util.Log level name.
 */
package unnamed

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale
import org.nordatra.log.domain.model.LogCsvModel

class LogCsvMapper {

    /**
     * SimpleDateFormat keeps mutable state, so one mapper used from several threads at once can
     * garble dates.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault())

    /**
     * Переводит данные лога в [LogCsvModel]
     *
     * @param logData данные лога
     * @return [LogCsvModel]
     */
    fun toCsvModel(logData: LogModel): LogCsvModel {
        val id = logData.id
        val dateTime = dateFormat.format(logData.date)
        // An unknown priority maps to an empty string rather than failing.
        val typeLog = when (logData.priority) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> ""
        }
        val message = logData.message

        return LogCsvModel(
            id = id,
            index = logData.index,
            date = dateTime,
            priority = typeLog,
            processName = logData.processName,
            tag = logData.tag,
            message = message
        )
    }

    companion object
}
