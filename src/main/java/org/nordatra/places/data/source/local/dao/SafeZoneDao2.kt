/*
 * Room access to the safe_zone_2 table: per-circle reads as a list or an observed t3a, single-row
 * lookup by _id, replacing inserts, and deletes by row or by whole circle.
 */
package org.nordatra.places.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.nordatra.places.data.source.local.entity.SafeZoneEntity2
import unnamed.t3a

@Dao
internal abstract class SafeZoneDao2 {

    @Query("SELECT * FROM safe_zone_2 WHERE circle_id = :circleId ORDER BY _id")
    abstract fun observe(circleId: Long): t3a<List<SafeZoneEntity2>>

    @Query("SELECT * FROM safe_zone_2 WHERE circle_id = :circleId ORDER BY _id")
    abstract fun getAll(circleId: Long): List<SafeZoneEntity2>

    /**
     * Returns null when no row has this _id.
     */
    @Query("SELECT * FROM safe_zone_2 WHERE _id = :id ORDER BY _id")
    abstract fun get(id: Long): SafeZoneEntity2?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(safeAreaEntity: SafeZoneEntity2)

    /**
     * A row whose _id already exists is replaced, so inserting a circle's list again overwrites
     * rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(safeAreaEntities: List<SafeZoneEntity2>)

    @Query("DELETE FROM safe_zone_2 WHERE _id = :id")
    abstract fun delete(id: Long)

    @Query("DELETE FROM safe_zone_2 WHERE circle_id = :circleId")
    abstract fun deleteAll(circleId: Long)
}
