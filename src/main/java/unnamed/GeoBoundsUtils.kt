package unnamed

object GeoBoundsUtils {

    /** Whether [point] lies within [bounds], edges included. */
    fun contains(bounds: GeoBounds, point: GeoPoint): Boolean =
        point.latitude in bounds.southWest.latitude..bounds.northEast.latitude &&
            point.longitude in bounds.southWest.longitude..bounds.northEast.longitude

    /**
     * The rectangle a map camera shows: from the view's top-left corner to that corner mirrored
     * around the camera's target.
     */
    fun cameraBounds(cameraPos: CameraPosition, topLeftLocation: GeoPoint): GeoBounds {
        val topRight = GeoPoint(longitude = cameraPos.target.longitude * 2 - topLeftLocation.longitude, latitude = topLeftLocation.latitude)
        val bottomLeft = GeoPoint(longitude = topLeftLocation.longitude, latitude = cameraPos.target.latitude * 2 - topLeftLocation.latitude)
        return GeoBounds(topRight, bottomLeft)
    }
}
