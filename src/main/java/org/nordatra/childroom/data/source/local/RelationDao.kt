package org.nordatra.childroom.data.source.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RelationDao {
    /** A child's relation replaces the one stored for it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(relation: RelationEntity)

    /** The relation stored under this geo UUID (its text form), or null. */
    @Query("SELECT * FROM relation WHERE geoUUID = :uuid")
    suspend fun getUUID(uuid: String): RelationEntity?

    @Query("SELECT * FROM relation WHERE childId = :childId")
    suspend fun getByChildId(childId: String): RelationEntity?
}
