/*
 * Models a movement state as a closed set of immutable cases, each carrying the same four shared
 * fields plus its own extra data. Because the class is sealed, a `when` over a MovementStatus can
 * cover every case without an else branch. Each case is a data class, so equality, hashing and
 * copy include the shared fields as well as the case-specific ones.
 */
package unnamed

import java.util.Date

/**
 * Every subclass passes its own overridden values straight to this constructor, so the base and
 * the override always hold the same values.
 */
sealed class MovementStatus(
    open val reRequestDelay: Long,
    open val producerId: String,
    open val responseDate: Date,
    open val createDate: Date,
) {

    /**
     * Was and Unknown have identical fields, so only their type tells them apart; data-class
     * equals also compares the class, so equal fields do not make them equal.
     */
    data class Was(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)

    data class WasInSafeZone(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val safeZoneId: Long,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)

    data class MovingToSafeZone(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val isShowSpeed: Boolean,
        val safeZoneId: Long,
        val movementType: MovementType,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)

    /**
     * Equality compares the route list element by element, so two statuses with the same points in
     * the same order are equal.
     */
    data class MovingToSafeZoneByRoute(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val isShowSpeed: Boolean,
        val safeZoneId: Long,
        val routeId: Long,
        val route: List<GeoPoint>,
        val onTime: Date,
        val movementType: MovementType,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)


    data class Stay(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val isShowSpeed: Boolean,
        val point: GeoPoint,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate) {
        // Both getters read from point, so latitude and longitude always match the stored
        // GeoPoint.
        fun getLatitude() = point.latitude
        fun getLongitude() = point.longitude
    }

    data class StayInSafeZone(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val isShowSpeed: Boolean,
        val safeZoneId: Long,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)

    data class Moving(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
        val isShowSpeed: Boolean,
        val movementType: MovementType,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)

    data class Unknown(
        override val reRequestDelay: Long,
        override val producerId: String,
        override val responseDate: Date,
        override val createDate: Date,
    ) : MovementStatus(reRequestDelay, producerId, responseDate, createDate)
}
