/*
 * Starts the map from the last coordinates of an update, or from no location when the update is
 * null.
 */
package unnamed

private class LocationResultHandler(private val mapView: MapView) {
    fun onResult(update: ChildLocationUpdate?) {
        // GeoPoint2 takes latitude first and longitude second.
        mapView.startFromLocation(update?.let { GeoPoint2(it.lastLatitude, it.lastLongitude) })
    }
}
