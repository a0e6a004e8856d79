/*
 * Models a child's latest location status as a sealed set of cases. Each case carries the child,
 * an optional timestamp and a flag for showing speed. Some cases add their own data: coordinates,
 * a movement type, a safe zone, or a route with an arrival time. The helper methods sort a state
 * into the in-safe-zone, moving or "was" groups by checking its type, and work out how many
 * seconds have passed since the timestamp.
 */
package unnamed

import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.family.parent.Child

/**
 * Each data class overrides these properties, so they are part of its generated equals, hashCode
 * and copy.
 */
sealed class LocationState(open val child: Child, open val date: Date?, open val isShowSpeed: Boolean) {
    data class Stay(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val latitude: Double,
        val longitude: Double
    ) : LocationState(child, date, isShowSpeed)

    data class Moving(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val movementType: MovementType
    ) : LocationState(child, date, isShowSpeed)

    /**
     * Carries no coordinates or safe zone, only the shared fields.
     */
    data class Was(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
    ) : LocationState(child, date, isShowSpeed)

    data class StayInSafeZone(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val safeZone: FeatureSource.SafeZone,
    ) : LocationState(child, date, isShowSpeed)

    data class WasInSafeZone(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val safeZone: FeatureSource.SafeZone,
    ) : LocationState(child, date, isShowSpeed)

    data class MovingToSafeZone(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val safeZone: FeatureSource.SafeZone,
        val movementType: MovementType
    ) : LocationState(child, date, isShowSpeed)

    data class MovingToSafeZoneByRoute(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean,
        val safeZone: FeatureSource.SafeZone,
        val movementType: MovementType,
        val routeId: Long,
        val onTime: Date,
        val route: List<GeoPoint>
    ) : LocationState(child, date, isShowSpeed) {
        // Only the number of route points is printed, not the points themselves
        override fun toString(): String {
            return "MovingToSafeZoneByRoute(child=$child, date=$date, isShowSpeed=$isShowSpeed, safeZone=$safeZone" +
                    ", movementType=$movementType, routeId=$routeId, onTime=$onTime, route=${route.size})"
        }
    }

    data class Unknown(
        override val child: Child,
        override val date: Date?,
        override val isShowSpeed: Boolean
    ) : LocationState(child, date, isShowSpeed)

    /**
     * Returns null when date is null. Otherwise the wall clock is used, so a future date gives a
     * negative value. Conversion truncates, so a date 90,500 ms ago gives 90.
     */
    fun getSecondsSinceDate(): Long? {
        return date?.let {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - it.time)
        }
    }

    /**
     * Only the two safe-zone cases that are not moving count. MovingToSafeZone is not in a safe
     * zone yet.
     */
    fun isInSafeZone(): Boolean {
        return this is StayInSafeZone || this is WasInSafeZone
    }

    /**
     * Stay and StayInSafeZone are not moving, even though both have a position.
     */
    fun isMoving(): Boolean {
        return this is Moving
                || this is MovingToSafeZone
                || this is MovingToSafeZoneByRoute
    }

    /**
     * WasInSafeZone is counted both here and by isInSafeZone.
     */
    fun isWas(): Boolean {
        return this is Was || this is WasInSafeZone
    }
}
