package unnamed

/** The parent's own location on the map, with its accuracy in metres. */
data class UserLocationMapObject(
    override val id: String,
    val location: GeoPoint,
    val accuracy: Float,
) : MapObject(id)
