/*
 * Room DAO for the address cache, which stores addresses and looks them up by exact coordinates
 * from a coroutine.
 */
package org.nordatra.address.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.address.data.source.local.entity.AddressEntity

@Dao
interface AddressDao {
    @Insert
    suspend fun add(addressEntity: AddressEntity)

    /**
     * Exact Double equality, so nearby coordinates miss. Returns null on no match, or the first
     * row if several match.
     */
    @Query("SELECT * FROM addressentity WHERE latitude = :latitude AND longitude = :longitude")
    suspend fun get(latitude: Double, longitude: Double): AddressEntity?
}
