/*
 * Room entity for one recorded position fix, many per supplier, linked to the locations_table row
 * with the same supplier_id.
 */
package org.nordatra.geo.consumer.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date
import org.nordatra.geo.consumer.data.source.local.converter.DateConverter

/**
 * The parent locations row must exist before insert, and CASCADE removes a supplier's coordinates
 * along with its parent; the index serves that lookup.
 */
@Entity(
    tableName = "coordinates_table",
    foreignKeys = [
        ForeignKey(
            entity = LocationsEntity::class,
            parentColumns = ["supplier_id"],
            childColumns = ["supplier_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["supplier_id"])]
)
/**
 * An id left at 0 gets a generated row id on insert; date is stored as epoch milliseconds.
 */
data class CoordinateEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "supplier_id")
    val supplierId: String,
    @TypeConverters(value = [DateConverter::class])
    val date: Date,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val speed: Float,
    @ColumnInfo(name = "is_realtime")
    val isRealtime: Boolean,
    @ColumnInfo(name = "milliseconds_to_next_coord")
    val millisecondsToNextCoord: Long
)
