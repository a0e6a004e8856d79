/*
 * Abstract Room database that hands out one DAO per stored data set: categories, app usages,
 * excluded apps, periods, previous periods and place usage.
 */
package org.nordatra.appusage.parent.data.db

import androidx.room.RoomDatabase
import org.nordatra.appusage.parent.data.appsusage.storage.AppsUsagesDao
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
import org.nordatra.appusage.parent.data.categories.storage.CategoryDao
import org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppDao
import org.nordatra.appusage.parent.data.periods.storage.PeriodsDao
import org.nordatra.appusage.parent.data.places.PlaceUsageDao

abstract class AppsUsagesDatabase : RoomDatabase() {

    /**
     * Categories and excluded apps both keep rows per childId, and their update methods replace
     * one child's rows inside a transaction.
     */
    abstract fun getCategoryDao(): CategoryDao
    abstract fun getAppsUsagesDao(): AppsUsagesDao
    abstract fun getExcludeAppDao(): ExcludeAppDao
    abstract fun getPeriodsDao(): PeriodsDao
    abstract fun getPreviousPeriodDao(): PreviousPeriodDao
    abstract fun getPlaceUsageDao(): PlaceUsageDao
}
