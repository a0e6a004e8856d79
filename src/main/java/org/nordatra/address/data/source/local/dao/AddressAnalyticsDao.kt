/*
 * Room DAO for address analytics records. It inserts records, fetches every record not tagged with
 * a given date, and deletes a fetched batch.
 */
package org.nordatra.address.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity

@Dao
interface AddressAnalyticsDao {

    /**
     * Not suspend, so each call blocks its calling thread.
     */
    @Insert
    fun add(addressAnalyticsEntity: AddressAnalyticsEntity)

    /**
     * Plain string inequality on date: passing the current date string returns every record stored
     * under any other date.
     */
    @Query("SELECT * FROM addressanalyticsentity WHERE date <> :date")
    fun getOther(date: String): List<AddressAnalyticsEntity>

    /**
     * Rows are matched by primary key id.
     */
    @Delete
    fun delete(addressAnalyticsEntities: List<AddressAnalyticsEntity>)
}
