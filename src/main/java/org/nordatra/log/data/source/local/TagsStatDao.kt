/*
 * Declares reads, saves and deletes of per-tag statistics, selected by date or by tag.
 */
package org.nordatra.log.data.source.local

interface TagsStatDao {

    fun getAll(): List<TagStatEntity>

    fun get(startOfHour: Long, tags: List<String>): List<TagStatEntity>

    fun save(statEntities: List<TagStatEntity>)

    fun deleteBefore(beforeDate: Long)

    fun deleteTags(tags: List<String>)
}
