/*
 * Holds a supplier's location response with its date and Source, plus fixes carrying position,
 * accuracy, speed, a realtime flag and milliseconds to the next fix.
 */
package org.nordatra.geo.consumer.data.model

import org.nordatra.geo.consumer.common.Source
import java.util.Date

data class LocationsData(
    val supplierId: String,
    val responseDate: Date,
    val source: Source,
    val coordinates: List<Coordinate>,
) {

    data class Coordinate(
        val date: Date,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        val speed: Float,
        val isRealtime: Boolean,
        val millisecondsToNextCoord: Long,
    )
}
