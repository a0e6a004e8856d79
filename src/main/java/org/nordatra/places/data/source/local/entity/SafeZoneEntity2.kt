/*
 * Room row for the safe_zone_2 table, where _id is the primary key and circle_id groups the rows
 * that the per-circle queries filter on.
 */
package org.nordatra.places.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import unnamed.Category

@Entity(tableName = "safe_zone_2")
internal data class SafeZoneEntity2(
    @PrimaryKey
    @ColumnInfo(name = "_id")
    val id: Long,
    @ColumnInfo(name = "circle_id")
    val circleId: Long,
    @ColumnInfo(name = "latitude")
    val latitude: Double,
    @ColumnInfo(name = "longitude")
    val longitude: Double,
    @ColumnInfo(name = "radius")
    val radius: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "address")
    val address: String,
    @ColumnInfo(name = "is_notify")
    val isNotify: Boolean,
    @ColumnInfo(name = "name_category")
    val nameCategory: Category,
    @ColumnInfo(name = "icon_category")
    val iconCategory: Category,
)
