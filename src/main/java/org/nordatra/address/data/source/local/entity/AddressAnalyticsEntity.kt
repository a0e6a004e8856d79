/*
 * Room table for address analytics records; the DAO's date filter compares its date field.
 */
package org.nordatra.address.data.source.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AddressAnalyticsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val code: Int,
    val description: String?,
    val latitude: Double,
    val longitude: Double
)
