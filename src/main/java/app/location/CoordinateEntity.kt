/*
 * One dated latitude/longitude fix for a producer, tagged with its source; id defaults to zero.
 */
package app.location

import java.util.Date
import unnamed.LocationSource

data class CoordinateEntity(
        val id: Long = 0L,

        val producerId: String,

        val date: Date,

        val latitude: Double,

        val longitude: Double,

        val source: LocationSource
)
