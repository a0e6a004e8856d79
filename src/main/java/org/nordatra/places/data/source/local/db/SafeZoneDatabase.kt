package org.nordatra.places.data.source.local.db

import org.nordatra.places.data.source.local.dao.SafeZoneDao
import androidx.room.RoomDatabase

/**
 * Subclass of RoomDatabase; safeZoneDao is the only DAO this database exposes.
 */
abstract class SafeZoneDatabase : RoomDatabase() {
  abstract fun safeZoneDao(): SafeZoneDao
}
