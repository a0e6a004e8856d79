package org.nordatra.childroom.data.source.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/** A child and the geo UUID its locations and states are kept under. */
@Entity(tableName = "relation")
data class RelationEntity(
    @PrimaryKey
    val childId: String,
    val geoUUID: UUID,
)
