/*
 * Read-only view of one place's id, name and usage time in seconds.
 */
package unnamed

interface PlaceUsage {
    val placeName: String
    val usageSeconds: Int
    val placeId: Long
}
