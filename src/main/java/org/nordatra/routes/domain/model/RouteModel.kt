/*
 * Describes a route result as either Data, with its time span, points, distance and speed figures
 * and events, or the NoData singleton; every event kind shares start and end dates, so a when can
 * match all three.
 */
package org.nordatra.routes.domain.model

import java.util.Date

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.common.Point
import org.nordatra.routes.common.SafeZone

sealed class RouteModel {

    data class Data(
        val id: String,
        val dateStart: Date,
        val dateEnd: Date,
        val points: List<Point>,
        val totalDistance: Float,
        val walkingDistance: Float,
        val maxVelocity: Float,
        val events: List<RouteEventModel>,
    ) : RouteModel() {

        sealed class RouteEventModel(open val dateStart: Date, open val dateEnd: Date) {
            data class KnownPlaceEventModel(
                override val dateStart: Date,
                override val dateEnd: Date,
                val location: MapLocation,
                val safeZone: SafeZone,
            ) : RouteEventModel(dateStart, dateEnd)

            /**
             * resolvedAddress is nullable, so an unknown place may carry a location with no
             * address text.
             */
            data class UnknownPlaceEventModel(
                override val dateStart: Date,
                override val dateEnd: Date,
                val location: MapLocation,
                val resolvedAddress: String?,
            ) : RouteEventModel(dateStart, dateEnd)

            data class NoGeoEventModel(
                override val dateStart: Date,
                override val dateEnd: Date,
                val locationStart: MapLocation,
                val locationEnd: MapLocation,
            ) : RouteEventModel(dateStart, dateEnd)
        }
    }

    object NoData : RouteModel() {
        /**
         * Gives a fixed readable name, since an object without this override prints its class name
         * and a hash code.
         */
        override fun toString() = "NoData"
    }
}
