/*
 * Data class for one place: its id, a map point, a count, a date, an optional address and a radius
 * in meters, with equality by value.
 */
package unnamed

import java.util.Date

data class FrequentlyVisitedPlace(
    val id: Long,
    val mapLocation: GeoPoint2,
    val count: Int,
    val date: Date,
    val address: String?,
    val radiusInMeters: Int
) {

    /**
     * Labels the output FrequentlyVisitedPlaceModel instead of the class name and lists all six
     * properties.
     */
    override fun toString(): String {
        return "FrequentlyVisitedPlaceModel(" +
                "id=$id, " +
                "mapLocation=$mapLocation, " +
                "count=$count, " +
                "date=$date, " +
                "address=$address, " +
                "radiusInMeters=$radiusInMeters" +
                ")"
    }
}
