/*
 * Room database base type that exposes the log DAO and the per-tag statistics DAO.
 */
package org.nordatra.log.data.source.local

import androidx.room.RoomDatabase

abstract class LogDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
    abstract fun tagsStatDao(): TagsStatDao
}
