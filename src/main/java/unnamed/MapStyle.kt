package unnamed

/**
 * What the map shows: the scheme, the satellite picture, or AUTO (the scheme, and the satellite
 * picture from zoom 16.5 on).
 */
enum class MapStyle {
    MAP,
    SATELLITE,
    AUTO
}
