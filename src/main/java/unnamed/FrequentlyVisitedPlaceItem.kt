/*
 * Immutable record of one frequently visited place, with its location, visit count, address and
 * radius.
 */
package unnamed

import java.util.Date

data class FrequentlyVisitedPlaceItem(
    val id: Long,
    val mapLocation: GeoPoint2,
    val countText: String,
    val count: Int,
    val date: Date,
    val address: String,
    val radiusInMeters: Int,
    val lastVisit: String,
)
