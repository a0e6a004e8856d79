package unnamed

class LogModelMapper {

    fun map(logModel: LogEntry): LogModel {
        val logLevel = logModel.logLevel
        val timeStamp = logModel.date
        val pid = logModel.pid
        val tag = logModel.tag
        val thread = logModel.thread
        // Uses the message if non-empty, else the throwable's stack trace, else an empty string.
        val logStr = logModel.log.takeIf { it.isNotEmpty() }
            ?: logModel.throwable?.stackTraceToString()
            ?: ""

        // Every mapped model gets id 0.
        return LogModel(
            id = 0,
            logLevel = logLevel,
            date = timeStamp,
            pid = pid,
            tag = tag,
            thread = thread,
            log = logStr
        )
    }
}
