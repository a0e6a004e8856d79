/*
 * Abstract Room database whose single accessor supplies the mode DAO.
 */
package org.nordatra.geomode.data.source.local

import androidx.room.RoomDatabase

internal abstract class ModeDatabase : RoomDatabase() {
    abstract fun getModeDao(): ModeDao
}
