package org.nordatra.places.data.source.local.db

import org.nordatra.places.data.source.local.dao.SafeZoneDao
import unnamed.nna

/**
 * Subclass of nna; safeZoneDao is the only DAO this database exposes.
 */
abstract class SafeZoneDatabase : nna() {
  abstract fun safeZoneDao(): SafeZoneDao
}
