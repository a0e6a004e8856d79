package unnamed

/**
 * Why the prepaywall opens for a safe zone: the zone was just created, or its notifications are
 * being changed. The prepaywall's texts follow it.
 */
enum class SafeZoneSource {
    PlaceCreate,
    NotificationChange
}
