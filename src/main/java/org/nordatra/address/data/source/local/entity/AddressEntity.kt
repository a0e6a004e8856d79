package org.nordatra.address.data.source.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Nothing stops two rows with the same coordinates; get then returns only one.
 */
@Entity
data class AddressEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val time: Long
)
