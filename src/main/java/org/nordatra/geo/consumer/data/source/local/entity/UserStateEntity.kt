/*
 * Room entity storing one user-state row per supplier id: the response time as epoch millis, an
 * optional safe zone id, an optional indoor state code and whether speed is shown.
 */
package org.nordatra.geo.consumer.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date
import org.nordatra.geo.consumer.data.source.local.converter.DateConverter

@Entity(
    tableName = "user_state_table",
    indices = [Index(value = ["supplier_id"], unique = true)]
)
/**
 * safeZoneId and indoorState map to nullable columns, so a stored row may lack either value.
 */
data class UserStateEntity(
    @PrimaryKey
    @ColumnInfo(name = "supplier_id")
    val supplierId: String,
    @TypeConverters(value = [DateConverter::class])
    @ColumnInfo(name = "response_date")
    val responseDate: Date,
    @ColumnInfo(name = "safezone_id")
    val safeZoneId: Long?,
    @ColumnInfo(name = "indoor_state")
    val indoorState: Int?,
    @ColumnInfo(name = "is_show_speed")
    val isShowSpeed: Boolean
)
