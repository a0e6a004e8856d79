package org.nordatra.maps.common.model

/**
 * The map type the user chose: auto switches between map and satellite by zoom. Stored by name.
 */
enum class MapType {
    auto,
    map,
    satellite
}
