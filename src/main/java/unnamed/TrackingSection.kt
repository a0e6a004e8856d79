/*
 * Lists two tracking sections, location and history, as enum constants.
 */
package unnamed

enum class TrackingSection {
    LOCATION,
    HISTORY,
}
