package org.nordatra.app.geo

import android.location.Location
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.family.parent.trash.LocationData

/** Where a child's location came from: its `source` as the server names it ([GeoConstants]). */
enum class LocationSourceType(val source: String) {
    GPS(GeoConstants.SOURCE_GPS),
    WIFI(GeoConstants.SOURCE_WIFI),
    LBS(GeoConstants.SOURCE_LBS),
    RESOLVE(GeoConstants.SOURCE_RESOLVE),
}

/** The source of this location, or null when its source is empty or unknown. */
fun ChildLocation.getSourceType(): LocationSourceType? =
    LocationSourceType.entries.firstOrNull { it.source.equals(source, ignoreCase = true) }

/** The distance in metres between the two points. */
fun LocationData.distanceTo(other: LocationData): Float {
    val result = FloatArray(1)
    Location.distanceBetween(la, lo, other.la, other.lo, result)
    return result[0]
}
