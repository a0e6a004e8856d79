/*
 * Room database at schema version 1 covering location, coordinate and user-state tables, exposing
 * one DAO for locations and one for user state.
 */
package org.nordatra.geo.consumer.data.source.local

import androidx.room.RoomDatabase
import org.nordatra.geo.consumer.data.source.local.dao.LocationsDao
import org.nordatra.geo.consumer.data.source.local.dao.UserStateDao
import org.nordatra.geo.consumer.data.source.local.entity.CoordinateEntity
import org.nordatra.geo.consumer.data.source.local.entity.LocationsEntity
import org.nordatra.geo.consumer.data.source.local.entity.UserStateEntity

/**
 * Changing any listed entity's schema means raising this version, which Room checks against stored
 * data.
 */
@androidx.room.Database(entities = [LocationsEntity::class, CoordinateEntity::class, UserStateEntity::class], version = 1)
abstract class Database : RoomDatabase() {
    abstract fun locationsDao(): LocationsDao
    abstract fun userStateDao(): UserStateDao
}
