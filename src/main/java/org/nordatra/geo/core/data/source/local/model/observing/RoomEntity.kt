package org.nordatra.geo.core.data.source.local.model.observing

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A row of `RoomEntity` (DatabaseObserving). */
@Entity(primaryKeys = ["room_id", "external_id"])
data class RoomEntity(
    @ColumnInfo(name = "room_id") val roomId: Long,
    @ColumnInfo(name = "external_id") val externalId: String,
)
