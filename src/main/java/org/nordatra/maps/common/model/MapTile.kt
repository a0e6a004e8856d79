package org.nordatra.maps.common.model

/**
 * The tiles the map shows. Names are stored as they are (MapStyleProvider keeps MapTile.name).
 */
enum class MapTile {
    google,
    osm,
    two_gis,
    petal
}
