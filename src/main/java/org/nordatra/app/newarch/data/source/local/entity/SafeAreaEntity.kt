package org.nordatra.app.newarch.data.source.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by id alone, with childId as an ordinary column, so ids must be unique across children.
 */
@Entity(tableName = "safe_area")
class SafeAreaEntity(
    @PrimaryKey
    val id: Long,
    val childId: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    val name: String,
    val address: String,
    val isNotify: Boolean,
    val category: Int,
    val nameCategory: String?,
    val iconCategory: String?,
    val type: Int
)
