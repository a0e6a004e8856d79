package unnamed

import unnamed.PlacesStarter.PlaceOrigin

/**
 * What the add-place screen (screen 92) starts from: a point the parent chose for a new zone of the
 * given type, or a place the child visits often (pointId names that place when it is known).
 */
sealed class SafeZoneAddArgument : BaseArgs() {
    abstract val childId: String
    abstract val from: PlaceOrigin
    abstract val latitude: Double
    abstract val longitude: Double

    data class Place(
        override val childId: String,
        override val from: PlaceOrigin,
        val placeType: NotificationSoundType,
        override val latitude: Double,
        override val longitude: Double,
    ) : SafeZoneAddArgument()

    data class FrequentlyVisited(
        override val childId: String,
        override val from: PlaceOrigin,
        val visitCount: Int,
        override val latitude: Double,
        override val longitude: Double,
        val pointId: Long?,
    ) : SafeZoneAddArgument()
}
