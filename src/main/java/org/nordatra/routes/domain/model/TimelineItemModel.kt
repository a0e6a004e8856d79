/*
 * Defines the closed set of timeline entries: routes, stays at known or unknown places, location
 * gaps, daily activity summaries, and name-bearing banner and no-data entries. Because the base
 * class is sealed, a when over TimelineItemModel can be exhaustive, so adding a subtype makes
 * every such branch handle it.
 */
package org.nordatra.routes.domain.model

import java.util.Date

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.common.Point
import org.nordatra.routes.common.SafeZone

sealed class TimelineItemModel {

    data class Route(
        val id: String,
        val dateStart: Date,
        val dateEnd: Date,
        val points: List<Point>,
        val totalDistance: Float,
        val walkingDistance: Float,
        val startPlace: PlaceEventModel,
        val endPlace: PlaceEventModel,
        val stopCount: Int,
        val raw: String
    ) : TimelineItemModel()

    data class KnownPlace(
        val dateStart: Date,
        val dateEnd: Date,
        val location: MapLocation,
        val safeZone: SafeZone
    ) : TimelineItemModel()

    /**
     * Unlike KnownPlace there is no SafeZone here, and resolvedAddress may be null, so callers
     * must handle a missing address.
     */
    data class UnknownPlace(
        val dateStart: Date,
        val dateEnd: Date,
        val location: MapLocation,
        val resolvedAddress: String?
    ) : TimelineItemModel()

    /**
     * Each end, lostGeo and foundGeo, is independently either a KnownGeo or an UnknownGeo.
     */
    data class NoGeo(
        val id: String,
        val lostGeo: Geo,
        val foundGeo: Geo,
        val raw: String
    ) : TimelineItemModel() {

        /**
         * Both cases override point, so code that needs only the coordinate can read it without
         * matching the subtype.
         */
        sealed class Geo(
            open val point: Point
        ) {
            data class KnownGeo(
                override val point: Point,
                val safeZone: SafeZone
            ) : Geo(point)

            data class UnknownGeo(
                override val point: Point,
                val resolvedAddress: String?
            ) : Geo(point)
        }
    }

    data class DayActivity(
        val name: String,
        val isBoy: Boolean,
        val isSubscribed: Boolean,
        val activities: List<Item>
    ) : TimelineItemModel() {

        data class Item(
            val value: Float,
            val activityType: DayActivityType
        )
    }

    data class Banner(
        val name: String,
        val isBoy: Boolean
    ) : TimelineItemModel()

    data class NoData(
        val name: String,
        val isBoy: Boolean
    ) : TimelineItemModel()
}
