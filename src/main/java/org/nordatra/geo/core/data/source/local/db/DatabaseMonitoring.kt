/*
 * Abstract Room database declaring five DAO accessors, which return SleepEventDao, ViewState,
 * LocationDao, SessionDao and ProviderExceptionDao; DatabaseMonitoring_Impl builds each one lazily
 * on first request.
 */
package org.nordatra.geo.core.data.source.local.db

import data.dao.LocationDao
import data.dao.ProviderExceptionDao
import data.dao.SessionDao
import data.dao.SleepEventDao
import data.dao.ViewState

import androidx.room.RoomDatabase

abstract class DatabaseMonitoring : RoomDatabase() {

    abstract fun getSleepEventDao(): SleepEventDao

    abstract fun getActivityEventDao(): ViewState

    abstract fun getLocationDao(): LocationDao

    abstract fun getSessionDao(): SessionDao

    abstract fun getProviderExceptionDao(): ProviderExceptionDao

}
