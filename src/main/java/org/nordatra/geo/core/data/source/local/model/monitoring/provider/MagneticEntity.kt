package org.nordatra.geo.core.data.source.local.model.monitoring.provider

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One magnetometer reading of a session (table `MagneticEntity` of DatabaseMagnetic). */
@Entity(indices = [Index("location_id"), Index("session_id"), Index("configuration_id")])
data class MagneticEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "magnetic_id") val magneticId: Long = 0,
    @ColumnInfo(name = "index_in_session") val indexInSession: Int,
    @ColumnInfo(name = "location_id") val locationId: Long?,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "configuration_id") val configurationId: Long,
    val date: Long,
    val x: Float,
    val y: Float,
    val z: Float,
)
