package unnamed

/** What the map knows of a child's location; an update carries the new place and its time. */
sealed class ChildLocationInfo {
    data class Update(val location: GeoPoint, val time: Long) : ChildLocationInfo()
}
