/*
 * Models each timeline entry as one of six immutable variants of a sealed class. Every variant
 * carries an order number and two nullable Long page parameters next to its own payload. Because
 * the hierarchy is sealed, a when over TimelineItemDto can cover every variant without an else
 * branch. Each variant overrides toString to print only its dates, location or identifiers. The
 * generated equals and hashCode still compare every constructor property, including order and the
 * page parameters.
 */
package org.nordatra.routes.data.model

import java.util.Date

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.common.DayActivityType
import org.nordatra.routes.common.Point
import org.nordatra.routes.common.SafeZone

/**
 * The shared properties are open so each data class can redeclare them as its own constructor
 * properties, which places them in the generated equals, copy and componentN functions.
 */
sealed class TimelineItemDto(
    open val order: Int,
    open val currentPageParam: Long?,
    open val nextPageParam: Long?,
) {
    data class KnownPlace(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
        val dateStart: Date,
        val dateEnd: Date,
        val location: MapLocation,
        val safeZone: SafeZone,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "KnownPlace($dateStart-$dateEnd, $location, $safeZone)"
        }
    }

    data class UnknownPlace(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
        val dateStart: Date,
        val dateEnd: Date,
        val location: MapLocation,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "UnknownPlace($dateStart-$dateEnd, $location)"
        }
    }

    /**
     * raw is stored on the object but kept out of toString output.
     */
    data class NoGeo(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
        val id: String,
        val lostGeo: Geo,
        val foundGeo: Geo,
        val raw: String,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "NoGeo($id, $lostGeo-$foundGeo)"
        }

        /**
         * safeZone is nullable here, unlike in KnownPlace, so a lost or found point may have no
         * zone attached.
         */
        data class Geo(
            val point: Point,
            val safeZone: SafeZone?,
        )
    }

    data class Route(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
        val id: String,
        val dateStart: Date,
        val dateEnd: Date,
        val points: List<Point>,
        val totalDistance: Float,
        val walkingDistance: Float,
        val maxVelocity: Float,
        val placeEvents: List<PlaceEvent>,
        val speedEvents: List<SpeedEvent>,
        val withoutGeoEvents: List<WithoutGeoEvent>,
        val raw: String,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "Route($id, $dateStart-$dateEnd)"
        }

        /**
         * Same fields as KnownPlace, except that safeZone may be null.
         */
        data class PlaceEvent(
            val dateStart: Date,
            val dateEnd: Date,
            val location: MapLocation,
            val safeZone: SafeZone?,
        )

        /**
         * distance and steps are Int while both speeds are Float, and this class fixes no units
         * for any of them.
         */
        data class SpeedEvent(
            val distance: Int,
            val topSpeed: Float,
            val steps: Int,
            val averageSpeed: Float,
            val startMoving: Point,
            val endMoving: Point,
        )

        data class WithoutGeoEvent(
            val lostPoint: Point,
            val foundPoint: Point,
        )
    }

    /**
     * activities may be empty, in which case toString prints "DayActivity([])".
     */
    data class DayActivity(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
        val activities: List<Item>,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "DayActivity($activities)"
        }

        data class Item(
            val value: Float,
            val activityType: DayActivityType,
        ) {
            /**
             * Prints the type's name before the value, so a name of X with a value of 2.5 gives
             * "X(2.5)".
             */
            override fun toString(): String {
                return "${activityType.name}($value)"
            }
        }
    }

    /**
     * Banner has no payload, so two Banners are equal only when their order and both page
     * parameters match.
     */
    data class Banner(
        override val order: Int,
        override val currentPageParam: Long?,
        override val nextPageParam: Long?,
    ) : TimelineItemDto(order, currentPageParam, nextPageParam) {

        override fun toString(): String {
            return "Banner"
        }
    }
}
