package org.nordatra.log.data.source.local

import unnamed.RoomDatabase

/**
 * Room database holding log entries and per-tag statistics in separate DAOs.
 */
abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
    abstract fun tagsStatDao(): TagsStatDao
}
