/*
 * Declares reads, bulk inserts and deletes by date or tag for LogEntity rows.
 */
package org.nordatra.log.data.source.local

interface LogDao {

    fun selectAll(): List<LogEntity>

    fun deleteBefore(beforeDate: Long)

    fun addAll(logEntities: List<LogEntity>)

    fun deleteTags(tags: List<String>)
}
