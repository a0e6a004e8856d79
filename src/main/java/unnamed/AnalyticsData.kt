/*
 * Pairs a status time in seconds with optional movement and place types.
 */
package unnamed

data class AnalyticsData(
    val statusTimeSeconds: Long,
    val movementType: MovementType?,
    val placeType: NotificationSoundType?,
)
