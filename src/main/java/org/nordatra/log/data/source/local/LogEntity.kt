package org.nordatra.log.data.source.local

/**
 * One stored log line of the Logs table; id 0 lets the database assign the next one. tag may be null.
 */
data class LogEntity(
    val id: Long = 0,
    val index: Int,
    val dateAsLong: Long,
    val priority: Int,
    val processName: String,
    val tag: String?,
    val message: String
)
