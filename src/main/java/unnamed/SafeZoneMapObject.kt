/*
 * Map object with a location, place type, radius and an isNotify flag defaulting to true.
 */
package unnamed

data class SafeZoneMapObject(
    override val id: String,
    val location: GeoPoint2,
    val placeType: NotificationSoundType,
    val radius: Int,
    val isNotify: Boolean = true
) : MapObject(id)
