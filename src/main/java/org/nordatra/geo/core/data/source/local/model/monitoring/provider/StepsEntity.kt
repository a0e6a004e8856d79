package org.nordatra.geo.core.data.source.local.model.monitoring.provider

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A row of `StepsEntity` (DatabaseProvider). */
@Entity(indices = [Index("location_id"), Index("session_id"), Index("configuration_id")])
data class StepsEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "steps_id") val stepsId: Long = 0,
    @ColumnInfo(name = "index_in_session") val indexInSession: Int,
    @ColumnInfo(name = "location_id") val locationId: Long? = null,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "configuration_id") val configurationId: Long,
    val date: Long,
    val steps: Long,
    @ColumnInfo(name = "steps_per_day") val stepsPerDay: Long,
)
