/*
 * Holds one log record with an id, an index and text fields; only tag may be null.
 */
package org.nordatra.log.domain.model

data class LogCsvModel(
    val id: Long,
    val index: Int,
    val date: String,
    val priority: String,
    val processName: String,
    val tag: String?,
    val message: String)
