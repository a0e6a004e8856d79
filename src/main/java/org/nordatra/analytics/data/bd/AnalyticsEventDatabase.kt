/*
 * Room database with one table of analytics events, accessed through its single generated DAO.
 */
package org.nordatra.analytics.data.bd

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AnalyticsEventDpo::class], version = 1, exportSchema = false)
abstract class AnalyticsEventDatabase : RoomDatabase() {
    abstract val analyticsEventDao: AnalyticsEventDao
}
