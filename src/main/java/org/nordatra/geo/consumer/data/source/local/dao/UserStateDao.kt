/*
 * Room access to per-supplier user state: insert, where a second row for the same supplier id
 * breaks the key and throws, delete by key, and lookup returning null when there is no row.
 */
package org.nordatra.geo.consumer.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import org.nordatra.geo.consumer.data.source.local.entity.UserStateEntity

@Dao
interface UserStateDao {

    @Insert
    fun insert(userStateEntity: UserStateEntity)

    @Delete
    fun delete(userStateEntity: UserStateEntity)

    @Query("SELECT * from user_state_table WHERE supplier_id = :supplierId LIMIT 1")
    fun get(supplierId: String): UserStateEntity?
}
