/*
 * Immutable value that pairs a batch of coordinates with a supplier, a response date and a source.
 * Its custom toString output keeps log lines short.
 */
package org.nordatra.geo.consumer.domain.model

import java.util.Date

import org.nordatra.geo.consumer.common.Source

data class LocationsModel(
    val supplierId: String,
    val responseDate: Date,
    val source: Source,
    val coordinates: List<Coordinate>
) {

    data class Coordinate(
        val date: Date,
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        val speed: Float,
        val isRealtime: Boolean,
        val millisecondsToNextCoord: Long,
    ) {
        /**
         * Prints only the delay to the next point, the date, the latitude,longitude pair and the
         * realtime flag. Accuracy and speed are left out.
         */
        override fun toString(): String {
            return "Coordinate(" +
                    "millisecondsToNextCoord=$millisecondsToNextCoord, " +
                    "date=$date, " +
                    "coordinate=$latitude,$longitude, " +
                    "isRealtime=$isRealtime" +
                    ")"
        }

    }

    /**
     * Lists coordinates in full only when there are ten or fewer; with 25 points it prints
     * coordinates=25. Source is never printed.
     */
    override fun toString(): String {
        return "LocationsModel(" +
                "supplierId='$supplierId'," +
                " responseDate=$responseDate," +
                " coordinates=${if (coordinates.size > 10) coordinates.size else coordinates}" +
                ")"
    }
}
