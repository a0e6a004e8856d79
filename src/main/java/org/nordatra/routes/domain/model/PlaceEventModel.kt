/*
 * Models a stay at a map location between two dates as a sealed hierarchy, so a `when` over it can
 * list both variants exhaustively: one linked to a SafeZone, one with an optional address.
 */
package org.nordatra.routes.domain.model

import java.util.Date
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.common.SafeZone

sealed class PlaceEventModel(
    open val dateStart: Date,
    open val dateEnd: Date,
    open val location: MapLocation
) {

    data class KnownPlaceEventModel(override val dateStart: Date, override val dateEnd: Date, override val location: MapLocation, val safeZone: SafeZone) : PlaceEventModel(dateStart, dateEnd, location)

    /**
     * resolvedAddress is nullable, so callers must handle an address that is absent.
     */
    data class UnknownPlaceEventModel(override val dateStart: Date, override val dateEnd: Date, override val location: MapLocation, val resolvedAddress: String?) : PlaceEventModel(dateStart, dateEnd, location)
}
