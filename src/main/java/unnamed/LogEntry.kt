package unnamed

import java.util.Date

/**
 * One log call as LogTree receives it, before it is stored. [id] numbers the calls of this
 * process in order; records are stored in batches.
 */
class LogEntry(
    val id: Int,
    val created: Date,
    val priority: Int,
    val processName: String,
    val tag: String?,
    val message: String,
    val throwable: Throwable?
)
