package unnamed

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale
import org.nordatra.log.domain.model.LogCsvModel

class LogCsvMapper {

    /**
     * SimpleDateFormat is not thread-safe, so one mapper must not format from several threads at
     * once. It uses the device's default locale.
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
        val pid = logData.pid
        val dateTime = dateFormat.format(logData.date)
        // Any priority outside Log.VERBOSE to Log.ASSERT maps to an empty type string.
        val typeLog = when (logData.priority) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> ""
        }
        val classTag = logData.classTag
        val message = logData.message
        val logMessage = logData.logMessage

        return LogCsvModel(
            id = id,
            pid = pid,
            dateTime = dateTime,
            typeLog = typeLog,
            classTag = classTag,
            message = message,
            logMessage = logMessage
        )
    }

    companion object
}
