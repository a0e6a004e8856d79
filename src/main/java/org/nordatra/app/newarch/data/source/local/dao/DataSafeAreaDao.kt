/*
 * Room DAO for the safe_area table. Both inserts replace conflicting rows, so storing a list
 * updates existing areas, and get returns null when no row has the id.
 */
package org.nordatra.app.newarch.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity

@Dao
abstract class DataSafeAreaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(safeAreaEntity: SafeAreaEntity)

    @Delete
    abstract fun delete(safeAreaEntity: SafeAreaEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(safeAreaEntities: List<SafeAreaEntity>)

    @Query("SELECT * FROM safe_area WHERE id = :safeAreaId")
    abstract fun get(safeAreaId: Long): SafeAreaEntity?
}
