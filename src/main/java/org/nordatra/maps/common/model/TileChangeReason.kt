package org.nordatra.maps.common.model

/**
 * Why the map's tile changed: the stored one at start, the user's choice, or a fallback when a tile is missing.
 */
enum class TileChangeReason {
    INIT,
    USER,
    NO_TILE
}
