package org.nordatra.geo.core.data.source.local.model.observing

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A row of `PositionEntity` (DatabaseObserving). */
@Entity(primaryKeys = ["external_id"])
data class PositionEntity(
    @ColumnInfo(name = "external_id") val externalId: String,
    @ColumnInfo(name = "response_date") val responseDate: Long,
    val accuracy: Long,
    val speed: Double,
    @ColumnInfo(name = "steps_total") val stepsTotal: Long,
    @ColumnInfo(name = "steps_day") val stepsDay: Long,
    val battery: Long,
    @ColumnInfo(name = "ring_mode") val ringMode: Long,
    @ColumnInfo(name = "milliseconds_to_next_coordinate") val millisecondsToNextCoordinate: Long,
    val altitude: Double,
    val course: Long,
    val activity: Long,
    @ColumnInfo(name = "wifi_name") val wifiName: String? = null,
    @ColumnInfo(name = "wifi_mac") val wifiMac: String? = null,
    @ColumnInfo(name = "wifi_signal_strength") val wifiSignalStrength: Long? = null,
)
