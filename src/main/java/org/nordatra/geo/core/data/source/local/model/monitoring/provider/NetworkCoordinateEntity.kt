package org.nordatra.geo.core.data.source.local.model.monitoring.provider

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A row of `NetworkCoordinateEntity` (DatabaseProvider). */
@Entity(indices = [Index("location_id"), Index("session_id"), Index("configuration_id")])
data class NetworkCoordinateEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "coordinate_id") val coordinateId: Long = 0,
    @ColumnInfo(name = "index_in_session") val indexInSession: Int,
    @ColumnInfo(name = "location_id") val locationId: Long? = null,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "configuration_id") val configurationId: Long,
    val date: Long,
    val latitude: Double,
    val longitude: Double,
    val provider: String,
    val time: Long,
    val altitude: Double? = null,
    val accuracy: Double? = null,
    val bearing: Double? = null,
    @ColumnInfo(name = "elapsed_realtime_uncertainty_nanos") val elapsedRealtimeUncertaintyNanos: Double? = null,
    val speed: Double? = null,
    @ColumnInfo(name = "speed_accuracy_meters_per_second") val speedAccuracyMetersPerSecond: Double? = null,
    @ColumnInfo(name = "vertical_accuracy_meters") val verticalAccuracyMeters: Double? = null,
    @ColumnInfo(name = "bearing_accuracy_degrees") val bearingAccuracyDegrees: Double? = null,
    @ColumnInfo(name = "elapsed_realtime_nanos") val elapsedRealtimeNanos: Long? = null,
    @ColumnInfo(name = "is_main") val isMain: Boolean,
)
