package unnamed

/** The child's places on the parent's map: the frequently visited places and the safe zones. */
sealed class MapPlaces {
    abstract val id: Long
    abstract val location: GeoPoint

    data class FrequentPlace(
        override val id: Long,
        override val location: GeoPoint,
        val type: PlaceType,
        val frequency: Int,
    ) : MapPlaces()

    data class SafeZone(
        override val id: Long,
        override val location: GeoPoint,
        val type: PlaceType,
        val isActive: Boolean,
    ) : MapPlaces()
}
