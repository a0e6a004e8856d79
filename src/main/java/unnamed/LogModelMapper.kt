/*
 * Converts a LogEntry into a LogModel; the entry id goes into index and id is set to 0.
 */
package unnamed

class LogModelMapper {

    fun map(logModel: LogEntry): LogModel {
        val priority = logModel.priority
        val timeStamp = logModel.created
        val tag = logModel.tag
        // If the message is empty, uses the throwable's stack trace; if there is none, uses an
        // empty string.
        val logStr = logModel.message.takeIf { it.isNotEmpty() }
            ?: logModel.throwable?.stackTraceToString()
            ?: ""

        return LogModel(
            id = 0,
            index = logModel.id,
            date = timeStamp,
            priority = priority,
            processName = logModel.processName,
            tag = tag,
            message = logStr
        )
    }
}
