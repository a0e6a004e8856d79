package org.nordatra.geo.core.data.source.local.model.observing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A row of `CoordinateEntity` (DatabaseObserving). */
@Entity(indices = [Index("external_id")], foreignKeys = [ForeignKey(entity = PositionEntity::class, parentColumns = ["external_id"], childColumns = ["external_id"], onDelete = ForeignKey.CASCADE)])
data class CoordinateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "external_id") val externalId: String,
    val date: Long,
    val latitude: Double,
    val longitude: Double,
    val source: Long,
)
