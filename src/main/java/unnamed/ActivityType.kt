/*
 * Eight activity kinds; their ordinals follow the order declared here.
 */
package unnamed

/**
 * User activity constants
 */
enum class ActivityType {
    ON_FOOT,
    STILL,
    UNKNOWN,
    WALKING,
    IN_VEHICLE,
    ON_BICYCLE,
    TILTING,
    RUNNING
}
