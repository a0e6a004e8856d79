package unnamed

import java.util.Date

/**
 * A stored log record: [index] is the record's number within its process run, [id] the database
 * row (0 until stored).
 */
data class LogModel(
    val id: Long,
    val index: Int,
    val date: Date,
    val priority: Int,
    val processName: String,
    val tag: String?,
    val message: String
)
