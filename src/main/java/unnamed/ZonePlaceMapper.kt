/*
 * Converts a child's last geo location into a latitude and longitude GeoPoint2.
 */
package unnamed

import unnamed.ChildLocationModel as ChildLocation

private object ZonePlaceMapper : (ChildLocation.Geo) -> GeoPoint2 {
    override fun invoke(location: ChildLocation.Geo) = GeoPoint2(location.lastLatitude, location.lastLongitude)
}
