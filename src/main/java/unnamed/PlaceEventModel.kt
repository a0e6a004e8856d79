/*
 * Models a stay at a location between two dates, as a sealed pair. A known place carries its safe
 * zone; an unknown place carries an optional resolved address.
 */
package unnamed

import java.util.Date

sealed class PlaceEventModel(
    open val dateStart: Date,
    open val dateEnd: Date,
    open val location: GeoPoint
) {

    data class KnownPlaceEventModel(
        override val dateStart: Date,
        override val dateEnd: Date,
        override val location: GeoPoint,
        val safeZone: FeatureSource.SafeZone
    ) : PlaceEventModel(dateStart, dateEnd, location)

    data class UnknownPlaceEventModel(
        override val dateStart: Date,
        override val dateEnd: Date,
        override val location: GeoPoint,
        val resolvedAddress: String?
    ) : PlaceEventModel(dateStart, dateEnd, location)
}
