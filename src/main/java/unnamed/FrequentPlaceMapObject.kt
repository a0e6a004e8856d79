package unnamed

/**
 * A place the child often visits, on the parent's map: its kind (school or a frequently visited
 * place) and how often the child was there. The id is the place's numeric id.
 */
data class FrequentPlaceMapObject(
    override val id: String,
    val location: GeoPoint,
    val type: PlaceType,
    val frequency: Int,
) : MapObject(id)
