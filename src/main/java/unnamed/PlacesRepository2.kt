package unnamed

/**
 * Places can be replaced as a whole list or added one id at a time.
 */
interface PlacesRepository2 {
    var places: List<Long>
    fun addPlace(placeId: Long)
    fun removePlace(placeId: Long)
}

/** The viewed places' store as the places screens name it. */
typealias PlacesStore = PlacesRepository2
