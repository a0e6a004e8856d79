/*
 * Immutable record of one location report from a producer, with motion, step, battery and activity
 * readings.
 */
package app.location

import java.util.Date

import unnamed.ActivityType

/**
 * Only the three wifi fields may be null.
 */
data class LocationEntity(
    val producerId: String,
    val responseDate: Date,
    val accuracy: Int,
    val speed: Float,
    val stepsTotal: Long,
    val stepsDay: Long,
    val battery: Int,
    val millisecondsToNextCoordinate: Long,
    val altitude: Float,
    val course: Int,
    val activity: ActivityType,
    val wifiName: String?,
    val wifiMac: String?,
    val wifiSignalStrength: Int?,
)
