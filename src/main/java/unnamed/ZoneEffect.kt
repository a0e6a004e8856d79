package unnamed

/**
 * What the safe zone edit screen does once: leave (after a save, or for a zone that is gone), leave
 * with the name of the zone it deleted, show the zone on the map, ask for a new name, or ask to
 * confirm the delete of the named zone.
 */
sealed class ZoneEffect {
    data object Close : ZoneEffect()
    data class Deleted(val name: String) : ZoneEffect()
    data class MoveCamera(val location: GeoPoint, val radiusInMeters: Int) : ZoneEffect()
    data class Rename(val childId: String, val name: String, val placeType: PlaceType) : ZoneEffect()
    data class ConfirmDelete(val name: String) : ZoneEffect()
}
