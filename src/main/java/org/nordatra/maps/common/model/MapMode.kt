package org.nordatra.maps.common.model

/**
 * The mode the map is shown in (scheme, satellite, tiles): the map library's MapType, the same three modes.
 */
typealias MapMode = unnamed.MapType
