/*
 * Holds one alert's numeric id, its location point and a URL string.
 */
package unnamed

data class AmberAlert(
    val id: Long,
    val location: GeoPoint2,
    val url: String
)
